/*
 * Supplies the styling for a bottom navigation view. It reads a background resource from the
 * styled attributes and uses one color selector for both icon tint and item text. It adds no
 * padding between image and text and fills the divider with a fixed color. Each method only
 * returns or applies a resource, so there is no state and no call order.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.content.res.TypedArray
import android.widget.ImageView

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView
import com.heytap.nearx.uikit.internal.widget.progress.NearBottomNavigationViewDelegate

class NearBottomNavigationViewTheme2 : NearBottomNavigationViewDelegate {
    override fun getBackground(array: TypedArray): Int{
        // Falls back to a transparent color when the nxBackground attribute is absent or is not a
        // resource.
        return array.getResourceId(R.styleable.NearBottomNavigationView_nxBackground,
                android.R.color.transparent)
    }

    override fun initIconColor(mMenuView: BottomNavigationMenuView) {
        mMenuView.apply {
            // The same selector as in initTextColor, so icon and label change color together with
            // the item's state.
            iconTintList = resources.getColorStateList(
                    R.color.nx_color_bottom_tool_navigation_item_selector)
        }

    }
    override fun initTextColor(mMenuView: BottomNavigationMenuView) {
        mMenuView.apply {
            itemTextColor = resources.getColorStateList(
                    R.color.nx_color_bottom_tool_navigation_item_selector)
        }
    }


    override fun getImageTextPadding(context: Context): Float {
        // Zero, so no extra gap is added between an item's icon and its label.
        return 0f
    }

    override fun setDividerColor(divider: ImageView) {
        // A color resource set as the image, so the divider shows a solid color.
        divider.setImageResource(R.color.NXcolor_navigation_divider)
    }

}
