/*
 * Loading animation view whose image folder and animation JSON come from a colorMode read from XML
 * or set later, while the default mode follows the system night mode. A changed colorMode reloads
 * the assets, wrapping the swap in i() and v() when p() holds. Visibility changes call v() or i(),
 * and a state restore picks the assets again.
 */
package com.coloros.melrelio.common.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.oplus.anim.EffectiveAnimationView
import res.ResourceIds
import device.DeviceUtils

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EffectiveAnimationView(context, attrs, defStyleAttr) {

    companion object {
        // 跟随系统, 根据白夜模式加载不同的动画文件
        private const val COLOR_MODE_DEFAULT = 0

        private const val COLOR_MODE_LIGHT = 1

        private const val COLOR_MODE_DARK = 2
    }

    var colorMode = COLOR_MODE_DEFAULT
        set(value) {
            if (value != field) {
                field = value
                reloadAnimation()
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, ResourceIds.LoadingView)
        // Goes through the setter: an XML value of 1 or 2 differs from the default 0 and loads
        // assets there, and the call below loads them again; with 0 only that call loads them.
        colorMode = a.getInt(ResourceIds.LoadingViewColorMode, COLOR_MODE_DEFAULT)
        a.recycle()

        DeviceUtils.setAnimationEnabled(this, false)

        updateAnimationAssets()
    }

    private fun reloadAnimation() {
        if (p()) {
            i()
            updateAnimationAssets()
            v()
        } else {
            updateAnimationAssets()
        }
    }

    private fun updateAnimationAssets() {
        // Modes 1 and 2 each fix one folder and file pair; any other value, 0 included, checks
        // DeviceUtils.isNightMode.
        when (colorMode) {
            COLOR_MODE_LIGHT -> {
                setImageAssetsFolder("images_night")
                setAnimation("loading_night.json")
            }
            COLOR_MODE_DARK -> {
                setImageAssetsFolder("images")
                setAnimation("loading.json")
            }
            else -> {
                if (DeviceUtils.isNightMode(context)) {
                    setImageAssetsFolder("images_night")
                    setAnimation("loading_night.json")
                } else {
                    setImageAssetsFolder("images")
                    setAnimation("loading.json")
                }
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        updateAnimationAssets()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            v()
        } else {
            i()
        }
    }

}
