// Stand-in for the COUI widget kit's app info preference (about page): a preference row that shows
// the app's version text, set with j(version), as its summary.
package com.garberex.appcompat.aboutpage;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIPreference;

public class COUIAppInfoPreference extends COUIPreference {

    public COUIAppInfoPreference(Context context) {
        super(context);
    }

    public COUIAppInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }

    public COUIAppInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the version text. */
    public void j(String version) {
        setSummary(version);
    }
}
