// Stand-in for the COUI widget kit's selectable card row: a LinearLayout whose pressed/selected
// state may animate its background (setBackgroundAnimationEnabled).
package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUICardListSelectedItemLayout extends LinearLayout {

    public COUICardListSelectedItemLayout(Context context) {
        super(context);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean backgroundAnimationEnabled = true;

    /** Gives the row the card background of its place in a group (COUICardListHelper positions). */
    public void setPositionInGroup(int position) {
        COUICardListHelper.setItemCardBackground(this, position);
    }

    /** When off, the row's background no longer shows the pressed state. */
    public void setBackgroundAnimationEnabled(boolean enabled) {
        backgroundAnimationEnabled = enabled;
        if (!enabled) {
            super.setPressed(false);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed && backgroundAnimationEnabled);
    }
}
