// Stand-in for the NearX UI kit's toolbar: the COUI toolbar stand-in, with a settable title text
// size.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garberex.appcompat.toolbar.COUIToolbar;

public class NearToolbar extends COUIToolbar {

    private float titleTextSizeSp = -1f;

    public NearToolbar(Context context) {
        super(context);
    }

    public NearToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Title text size, in scaled pixels. */
    public void setTitleTextSize(float sizeSp) {
        titleTextSizeSp = sizeSp;
        applyTitleSize();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        applyTitleSize();
    }

    private void applyTitleSize() {
        CharSequence title = getTitle();
        if (titleTextSizeSp <= 0 || title == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText())) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
            }
        }
    }
}
