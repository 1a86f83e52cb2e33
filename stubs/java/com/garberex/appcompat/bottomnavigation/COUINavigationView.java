// Stand-in for the COUI widget kit's bottom navigation view: Material's BottomNavigationView, whose
// menu view is a COUINavigationMenuView; setNeedTextAnim(true) keeps item labels shown. Without a
// given style it takes the theme's bottom navigation style (the bar's surface and item colours).
package com.garberex.appcompat.bottomnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarMenuView;

public class COUINavigationView extends BottomNavigationView {

    public COUINavigationView(Context context) {
        super(context);
    }

    public COUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUINavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public COUINavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr != 0 ? defStyleAttr : R.attr.bottomNavigationStyle,
                defStyleAttr != 0 || defStyleRes != 0 ? defStyleRes : R.style.Widget_Design_BottomNavigationView);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected NavigationBarMenuView createNavigationBarMenuView(Context context) {
        return new COUINavigationMenuView(context);
    }

    /** Whether item labels show (and change with selection). */
    public void setNeedTextAnim(boolean need) {
        setLabelVisibilityMode(need ? LABEL_VISIBILITY_LABELED : LABEL_VISIBILITY_AUTO);
    }
}
