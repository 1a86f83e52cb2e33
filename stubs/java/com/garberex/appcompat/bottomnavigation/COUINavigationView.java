// Stand-in for the COUI widget kit's bottom navigation view: Material's BottomNavigationView, whose
// menu view is a COUINavigationMenuView; setNeedTextAnim(true) keeps item labels shown.
package com.garberex.appcompat.bottomnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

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
        super(context, attrs, defStyleAttr, defStyleRes);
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
