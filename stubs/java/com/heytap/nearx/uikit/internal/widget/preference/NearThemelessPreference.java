// Stand-in for the NearX UI kit's theme-less preference: an AndroidX Preference that takes no look
// from the kit's theme delegates (subclasses bind their own views).
package com.heytap.nearx.uikit.internal.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class NearThemelessPreference extends Preference {

    public NearThemelessPreference(Context context) {
        super(context);
    }

    public NearThemelessPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearThemelessPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
