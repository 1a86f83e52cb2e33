/*
 * A navigation view that, on construction, enables force dark on itself through
 * DeviceUtils.setForceDark and takes its item text colours from the navigation_menu_text_color
 * colour state list.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import device.DeviceUtils
import res.ColorRes2

class ForceDarkCOUINavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : COUINavigationView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        DeviceUtils.setForceDark(this, true)
        itemTextColor = context.getColorStateList(ColorRes2.navigation_menu_text_color)
    }
}
