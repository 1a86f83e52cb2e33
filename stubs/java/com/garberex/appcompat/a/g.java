// Stand-in for the COUI widget kit's dark-mode helper (a.g, obfuscated): a(context) says whether the
// context is in night mode.
package com.garberex.appcompat.a;

import android.content.Context;
import android.content.res.Configuration;

public class g {

    public static boolean a(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
