// Stand-in for the NearX UI kit's switch: the COUI kit stand-in's switch (AppCompat's SwitchCompat,
// tactile feedback = the view's haptic feedback); the bar's checked colour tints the track while on.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.garberex.appcompat.couiswitch.COUISwitch;

public class NearSwitch extends COUISwitch {

    private boolean laidOut;

    public NearSwitch(Context context) {
        super(context);
    }

    public NearSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Marks the switch as laid out, so that a state set before its first layout shows at once. */
    public void setLaidOut() {
        laidOut = true;
        jumpDrawablesToCurrentState();
    }

    public boolean isSetLaidOut() {
        return laidOut;
    }

    public void setBarCheckedColor(@ColorInt int color) {
        ColorStateList current = getTrackTintList();
        int off = current != null ? current.getColorForState(new int[]{-android.R.attr.state_checked},
                current.getDefaultColor()) : 0x33000000;
        setTrackTintList(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{color, off}));
    }
}
