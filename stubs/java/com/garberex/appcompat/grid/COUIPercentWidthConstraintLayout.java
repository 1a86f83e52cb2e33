// Stand-in for the COUI widget kit's percent-width constraint layout: a ConstraintLayout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Adds no sizing of its own; each constructor only calls ConstraintLayout's.
 */
public class COUIPercentWidthConstraintLayout extends ConstraintLayout {

    public COUIPercentWidthConstraintLayout(Context context) {
        super(context);
    }

    public COUIPercentWidthConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPercentWidthConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
