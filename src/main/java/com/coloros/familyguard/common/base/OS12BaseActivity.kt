/*
 * Base activity that turns on edge-to-edge layout, passes content and menu events to an
 * ActivityDelegate, and keeps the toolbar's top padding matched to orientation. onCreate must run
 * first, because it creates the delegate that later callbacks use. It also reads the toolbar
 * margin and reports the initial orientation with a previous state of -1. Each configuration
 * change moves screenState into previousScreenState before calling the overridable
 * onScreenStatusChanged. Resources are always returned with font scale forced to 1.
 */
package com.coloros.familyguard.common.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.coloros.familyguard.common.R
import com.coloros.familyguard.common.base.delegate.ActivityDelegate
import com.coloros.familyguard.common.base.delegate.BaseActivityCallback
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.AccountUtils
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.familyguard.common.utils.OrientationUtils
import com.garberex.appcompat.a.v

abstract class OS12BaseActivity : AppCompatActivity(), BaseActivityCallback {

    companion object

    var toolbar: Toolbar? = null
    /**
     * Created in onCreate, so onContentChanged or onOptionsItemSelected running before that would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mActivityDelegate: ActivityDelegate
    private var toolbarMarginTop = 0

    var screenState: Int = 0
    var previousScreenState: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityDelegate = ActivityDelegate(this)
        mActivityDelegate.attachDelegate(delegate)
        v.a().a(this)
        toolbarMarginTop = resources.getDimensionPixelOffset(R.dimen.toolbar_margin_top)
        // -1 marks that no earlier orientation exists, so the first callback can be told apart
        // from a real change.
        previousScreenState = -1
        screenState = OrientationUtils.getOrientation(this)
        onScreenStatusChanged(previousScreenState, screenState)
    }

    override fun isEdgeToEdgeEnabled(): Boolean {
        return true
    }

    override fun isStatusBarTintEnabled(): Boolean {
        return true
    }

    /**
     * Lets content extend into the display cutout along the short edges.
     */
    override fun getLayoutMode() = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

    override fun onContentChanged() {
        super.onContentChanged()
        // todo 此处是否有必要初始化toolbar
        mActivityDelegate.onContentChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mActivityDelegate.onMenuItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a full-width view as tall as the status bar, with the theme's windowBackground as its
     * background, using the base context rather than the activity.
     */
    fun createStatusBarView(): View {
        val context: Context = baseContext
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(context)
        val imageView = ImageView(context)
        val attr = TypedValue()
        imageView.context.theme.resolveAttribute(android.R.attr.windowBackground, attr, true)
        imageView.setBackgroundResource(attr.resourceId)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        return imageView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The old value is saved before the new orientation is read, so the callback receives
        // both.
        previousScreenState = screenState
        screenState = OrientationUtils.getOrientation(this)
        onScreenStatusChanged(previousScreenState, screenState)
    }

    /**
     * Reads screenState rather than currentState, and a nonzero checkOrientation result is treated
     * as portrait. Portrait sets the top padding to toolbar_margin_top, any other state clears it,
     * and the other padding sides are kept. With no toolbar nothing happens, and the method always
     * returns false.
     */
    open fun onScreenStatusChanged(previousState: Int, currentState: Int): Boolean {
        val isPortrait =
            OrientationUtils.checkOrientation(screenState) != 0
        AppLog.d("TestScreen", "BaseActivity onScreenStatusChanged isPortrait:$isPortrait")
        //横竖屏标题位置调整，很丑
        if (isPortrait) {
            toolbar?.setPadding(
                toolbar?.paddingStart ?: 0,
                toolbarMarginTop,
                toolbar?.paddingEnd ?: 0, toolbar?.paddingBottom ?: 0
            )
        } else {
            toolbar?.setPadding(
                toolbar?.paddingStart ?: 0,
                0,
                toolbar?.paddingEnd ?: 0,
                toolbar?.paddingBottom ?: 0
            )
        }
        return false
    }

    /**
     * 不跟随系统字体变大
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()//获得res资源对象
        val config = resources.configuration //获得设置对象
        // Resets fontScale to 1 on the configuration and reapplies it through updateConfiguration.
        // For example, a system scale of 1.15 becomes 1, so text sizes ignore the user's font
        // setting.
        if (config.fontScale != 1F) { // 非默认值
            config.fontScale = 1F
            val metrics: DisplayMetrics = resources.displayMetrics //获得屏幕参数：主要是分辨率，像素等。
            resources.updateConfiguration(config, metrics)
        }
        return super.getResources()
    }

    /**
     * 是否是导航栏隐藏
     */
    fun isNavigationBarHidden(): Boolean {
        // In the new navigation mode, a navigation_mode of 2 counts as hidden. Otherwise
        // hide_navigationbar_enable equal to 2 or 3 counts as hidden, and settings that are
        // missing default to 0, which reads as not hidden.
        return if (AccountUtils.isNewNavigationMode()) {
            Settings.Secure.getInt(
                contentResolver, "navigation_mode", 0
            ) == 2
        } else {
            Settings.Secure.getInt(
                contentResolver,
                "hide_navigationbar_enable", 0
            ) == 2
                    || Settings.Secure.getInt(
                contentResolver,
                "hide_navigationbar_enable", 0
            ) == 3
        }
    }
}
