/*
 * Keeps sizing independent of user display settings and converts units. getDefaultDisplayDensity
 * reads the default display's initial density from the window manager service by reflection and
 * caches it. disabledDisplayDpiChange applies that density together with a font scale of 1.
 * getFontNoScaleResource resets only the font scale and backs the web activity's getResources.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.view.Display
import android.widget.TextView
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

object DisplayUtils {

    /**
     * This is the cached initial density. A value of 0 or below means it is unread, so each call
     * retries the reflection.
     */
    var mDensityDpi = 0

    fun disabledDisplayDpiChange(res: Resources): Resources {
        var resources = res
        val configuration = resources.configuration
        val newDensity = getDefaultDisplayDensity()
        if (resources.configuration.fontScale != 1f) {
            configuration.fontScale = 1f
        }
        if (newDensity > 0) {
            configuration.densityDpi = newDensity
        }
        // This edits the passed resources' own configuration and applies it, so the same Resources
        // object is returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    fun getDefaultDisplayDensity(): Int {
        var densityDpi: Int = mDensityDpi
        if (densityDpi <= 0) {
            try {
                val clazz = Class.forName("android.view.WindowManagerGlobal")
                val m = clazz.getMethod("getWindowManagerService")
                m.isAccessible = true
                val wmService = m.invoke(clazz)
                val getDensityDpiMethod = wmService.javaClass.getMethod(
                    "getInitialDisplayDensity",
                    Int::class.java
                )
                getDensityDpiMethod.isAccessible = true
                densityDpi = getDensityDpiMethod.invoke(wmService, Display.DEFAULT_DISPLAY) as Int
                mDensityDpi = densityDpi
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure is not cached: -1 is returned and the next call tries again.
                densityDpi = -1
            }
        }
        return densityDpi
    }

    fun getFontNoScaleResource(context: Context, res: Resources?): Resources? {
        var r = res
        try {
            val mConfig = r!!.configuration
            val mDisplayMetrics = r.displayMetrics
            if (mDisplayMetrics != null) {
                // Example: with fontScale 1.3, density 3.0 and scaledDensity 3.9, the new
                // resources get fontScale 1 and these metrics get scaledDensity 3.0.
                if (mConfig.fontScale != 1f || mDisplayMetrics.scaledDensity != mDisplayMetrics.density * 1f) {
                    mConfig.fontScale = 1f
                    val newContext = context.createConfigurationContext(mConfig)
                    r = newContext.resources
                    mDisplayMetrics.scaledDensity = mDisplayMetrics.density * mConfig.fontScale
                }
            }
        } catch (e: Exception) {
            UCLogUtil.w("FontNoScale", e.message)
        }
        return r
    }


    private fun getXType(isBold:Boolean):Typeface{
        return try {
            if(isBold){
                Typeface.createFromFile("/system/fonts/XType-Bold.otf")
            }else{
                Typeface.createFromFile("/system/fonts/XType-Regular.otf")
            }
        }catch (e:Exception){
            Typeface.DEFAULT
        }
    }

    fun setXTypeBold(textView: TextView) {
        // The XType fonts are tried only when the ROM version code is 12 or above. An unreadable
        // font file falls back to Typeface.DEFAULT.
        val typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12) {
            getXType(true)
        } else {
            Typeface.DEFAULT
        }
        textView.typeface = typeface
    }

    fun setXTypeRegular(textView: TextView) {
        val typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12) {
            getXType(false)
        } else {
            Typeface.DEFAULT
        }
        textView.typeface = typeface
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

}
