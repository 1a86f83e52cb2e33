/*
 * Wraps status bar and navigation bar queries behind brand and Android version checks.
 * collapseStatusBar and isFullScreen catch any Exception and log it; the first then does nothing
 * and the second returns false. isSoftNavigationBarHidden has no such guard. isFullScreen creates
 * the two cached manager fields on first use and reuses them afterwards.
 */
package app.statusbar

import android.annotation.SuppressLint
import android.app.ColorStatusBarManager
import android.app.OplusStatusBarManager
import android.app.StatusBarManager
import android.content.Context
import android.provider.Settings
import app.compat.BrandManager
import app.sysversion.AndroidVersion
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.oplus.compat.app.StatusBarManagerNative
import com.oplus.compat.content.ContextNative
import com.oplus.compat.os.SystemPropertiesNative

/**
 * status bar compat
 *
 */
object StatusBarCompat {

    private const val TAG = "StatusBarCompat"

    private var oplusBarManager: OplusStatusBarManager? = null
    private var colorBarManager: ColorStatusBarManager? = null

    /**
     * 折叠状态栏
     */
    @SuppressLint("WrongConstant", "NewApi")
    fun collapseStatusBar(context: Context) {
        try {
            val service = context.getSystemService("statusbar")
            // A null service means nothing is collapsed and nothing is logged.
            if (service != null) {
                // Stock-brand devices collapse through StatusBarManagerNative with the service
                // cast to StatusBarManager. Other devices look up a public no-argument
                // collapsePanels method on the service's runtime class by reflection and invoke
                // it.
                if (BrandManager.isInStockBrand()) {
                    StatusBarManagerNative.collapsePanels(service as StatusBarManager)
                } else {
                    val collapsePanelsMethod = service.javaClass.getMethod("collapsePanels")
                    collapsePanelsMethod(service)
                }
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "collapseStatusBar() error $e")
        }
    }

    /**
     * 是否全屏
     */
    fun isFullScreen(): Boolean {
        var top = false
        try {
            // Devices failing isBrandMatch get false without any query. Android 11 and later use
            // OplusStatusBarManager, Android 10 uses ColorStatusBarManager, and older versions
            // call getTopIsFullscreen reflectively on the status bar service.
            if (BrandManager.isBrandMatch()) {
                if (AndroidVersion.isAtLeastAndroid11()) {
                    if (oplusBarManager == null) {
                        oplusBarManager = OplusStatusBarManager()
                    }
                    oplusBarManager?.let {
                        top = it.topIsFullscreen
                    }
                } else if (AndroidVersion.isAtLeastAndroid10()) {
                    if (colorBarManager == null) {
                        colorBarManager = ColorStatusBarManager()
                    }
                    colorBarManager?.let {
                        top = it.topIsFullscreen
                    }
                } else {
                    val obj =
                        Class.forName("android.app.StatusBarManager").getDeclaredMethod("getTopIsFullscreen")
                            .invoke(
                                BaseApplication.appContext.getSystemService(
                                    ContextNative.STATUS_BAR_SERVICE
                                )
                            )
                    // If the reflective call returns null, this cast throws, and the catch below
                    // turns that into a false result.
                    top = (obj as Boolean)
                }
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isFullScreen() error $e")
        }
        return top
    }

    /**
     * 判断全面屏手势是否已开启
     */
    fun isSoftNavigationBarHidden(): Boolean {
        var hide = false
        if (BrandManager.isBrandMatch()) {
            // Android 11 and later read the secure setting navigation_gesture, and older versions
            // read the system property oppo.hide.navigationbar. Only a value of exactly 1 counts
            // as hidden, and a missing value defaults to 0. Non-matching brands return false.
            hide = if (AndroidVersion.isAtLeastAndroid11()) {
                Settings.Secure.getInt(
                    BaseApplication.appContext.contentResolver,
                    "navigation_gesture",
                    0
                ) == 1
            } else {
                1 == SystemPropertiesNative.getInt(
                    "oppo.hide.navigationbar",
                    0
                )
            }
        }
        LogUtils.logInfo(TAG, "softNavigationBarIsHide = $hide")
        return hide
    }
}
