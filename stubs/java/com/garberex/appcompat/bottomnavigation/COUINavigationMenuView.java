// Stand-in for the COUI widget kit's bottom navigation menu view: Material's
// BottomNavigationMenuView (the first child of a COUINavigationView).
package com.garberex.appcompat.bottomnavigation;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

@SuppressLint("RestrictedApi")
public class COUINavigationMenuView extends BottomNavigationMenuView {

    public COUINavigationMenuView(Context context) {
        super(context);
    }
}
