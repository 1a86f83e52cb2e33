// Stand-in for the NearX UI kit's bottom navigation theme delegate (the themes that implement it
// are in the app's copy of the kit): the background, icon and text colours, image-text padding and divider.
package com.heytap.nearx.uikit.internal.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView;

public interface NearBottomNavigationViewDelegate {

    int getBackground(TypedArray array);

    void initIconColor(BottomNavigationMenuView menuView);

    void initTextColor(BottomNavigationMenuView menuView);

    float getImageTextPadding(Context context);

    void setDividerColor(ImageView divider);
}
