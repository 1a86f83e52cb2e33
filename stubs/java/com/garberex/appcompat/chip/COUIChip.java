// Stand-in for the COUI widget kit's chip: a checkable text chip (a compound button with a rounded
// background that fills when checked), without Material's theme requirement.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

public class COUIChip extends AppCompatCheckBox {

    public COUIChip(Context context) {
        this(context, null);
    }

    public COUIChip(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public COUIChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        float d = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(12 * d);
        int padV = Math.round(6 * d);
        setPadding(padH, padV, padH, padV);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, shape(0xFF2D7CF6, d));
        bg.addState(new int[]{}, shape(Color.argb(0x14, 0, 0, 0), d));
        setBackground(bg);
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.WHITE, getCurrentTextColor()}));
    }

    private static GradientDrawable shape(int color, float d) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(16 * d);
        return g;
    }
}
