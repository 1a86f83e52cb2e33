// Stand-in for the NearX UI kit's bottom navigation menu view: Material's bottom navigation menu
// view (icon tint and item text colours).
package com.heytap.nearx.uikit.internal.widget.navigation;

import android.content.Context;

public class BottomNavigationMenuView
        extends com.google.android.material.bottomnavigation.BottomNavigationMenuView {

    public BottomNavigationMenuView(Context context) {
        super(context);
    }
}
