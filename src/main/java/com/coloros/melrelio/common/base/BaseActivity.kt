/*
 * Shared activity base that forces the font scale to 1, picks a portrait or free orientation from
 * the window's width class, and lays content out edge to edge with a transparent status bar and a
 * navigation bar color chosen from task bar and gesture navigation state. onCreate and
 * onConfigurationChanged run the same steps: orientation, system UI flags through setWindowTrans,
 * and the flexible window top margin. An insets listener on the content view writes task bar
 * visibility into taskBarShowing, which isTaskBarAdapted and the navigation bar color then read.
 * Activities shown as flexible windows go into a shared list, so a touch-down outside any of them
 * finishes every listed one.
 */
package com.coloros.melrelio.common.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.common.utils.DeviceUtil
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.garberex.appcompat.toolbar.COUIToolbar
import com.garberex.component.responsiveui.ResponsiveUIModel
import com.garberex.component.responsiveui.window.WindowWidthSizeClass
import com.garberex.responsiveui.config.UIConfig
import com.google.android.material.appbar.AppBarLayout
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.flexiblewindow.FlexibleWindowManager

import themeattr.ColorAttrs

import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.min

import commonres.ColorRes2
import commonres.CommonIdRes
import commonres.DimenIds
import commonres.Bools

import device.DeviceUtils

import colorutil.ColorUtils2

import versionutil.VersionUtil

/**
 * Base activity: resets the font scale, adapts window insets, the task bar
 * and the flexible window layout.
 */
open class BaseActivity : AbActivity(), View.OnClickListener, IBackGesture {

    companion object {
        private const val TAG = "BaseActivityTag"
        /**
         * Activities currently shown as flexible windows. Entries are added in onCreate, removed
         * in onDestroy, and the list is emptied when a touch lands outside one; the copy-on-write
         * list allows removal while forEach iterates.
         */
        private val activities = CopyOnWriteArrayList<BaseActivity>()
    }

    /**Navigation bar color, depending on task bar adaptation*/
    open fun getNavBarColor(): Int {
        // The task bar variant of the theme color is used only while isTaskBarAdapted holds;
        // otherwise the plain navigation bar attribute applies.
        if (isTaskBarAdapted()){
            return ColorUtils2.getAttrColor(this, ColorAttrs.taskBarNavigationBarColor)
        }else{
            return ColorUtils2.getAttrColor(this, ColorAttrs.navigationBarColor)
        }
    }

    //navigation bar height scaled to the real display density
    open fun getNavigationBarHeight(): Int {
        val res = resources
        // Looks up the system navigation_bar_height dimension by name in the android package.
        val resourceId: Int = res.getIdentifier("navigation_bar_height", "dimen", "android")
        var height = res.getDimensionPixelSize(resourceId).toFloat()
        val dm = res.displayMetrics
        val realMetrics = DisplayMetrics()
        (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(realMetrics)
        // If the real display density differs from the resource density, the height is scaled by
        // their ratio, e.g. 48px at density 2.0 with a real density of 3.0 becomes 72px.
        if (realMetrics.density != dm.density) {
            val coef: Float = realMetrics.density / dm.density
            height *= coef
        }
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 71.6 gives 72.
        return (height + 0.5f).toInt()
    }

    private fun updateOrientation(activity: Activity) {
        val widthSizeClass = getWindowWidthSizeClass(activity)

        val isBig = DeviceUtil.isLargeScreen()
        val orientation: Int
        // Portrait is locked only for a Compact width on a device DeviceUtil does not report as
        // large screen; every other case lets the user rotate.
        if (widthSizeClass == WindowWidthSizeClass.Compact && !isBig) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            AppLog.i(
                TAG,
                "getWindowSize:" + isBig + " SCREEN_ORIENTATION_PORTRAIT",
            )
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER
            AppLog.i(
                TAG,
                "getWindowSize:" + isBig + " SCREEN_ORIENTATION_USER",
            )
        }
        // This runs on every configuration change as well, so the lock follows window resizes.
        activity.requestedOrientation = orientation
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun getWindowWidthSizeClass(activity: Activity): WindowWidthSizeClass {
        var widthSizeClass: WindowWidthSizeClass
        try {
            val windowMetrics: WindowMetrics =
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
            val bounds: Rect = windowMetrics.bounds
            // The smaller side is passed, so the class reflects the window's short side in either
            // rotation, e.g. a 2400x1080 window is classified by 1080.
            widthSizeClass =
                ResponsiveUIModel(activity, min(bounds.width(), bounds.height()), 0).windowSizeClass().windowWidthSizeClass
            AppLog.i(TAG,
                "getWindowSize:" + activity + " " + widthSizeClass + " " + windowMetrics)
        } catch (e: Throwable) {
            AppLog.i(TAG, "calculate size failed." + e.message)
            // Any failure while measuring falls back to Compact, which updateOrientation treats as
            // a portrait candidate.
            widthSizeClass = WindowWidthSizeClass.Compact
        }
        return widthSizeClass
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateOrientation(this)
        AppLog.i(TAG, "onConfigurationChanged: " + newConfig.uiMode)
        updateStatusBar()
        //update navigationbar color
        if (!isGestureNavigation()){
            setWindowTrans(true)
        }else{
            setWindowTrans()
        }
        // Recomputed because flexible window state is read from the new configuration.
        updateFlexibleLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, this.javaClass.simpleName)
        updateOrientation(this)
        // Only flexible window activities join the shared list and get the night toolbar
        // background.
        if (isFlexibleActivityShow(this)) {
            activities.add(this)
            applyToolbarBackground()
        }
        setupInsetsListener()
        setWindowTrans()
        com.garberex.appcompat.theme.a_2.i().b(this)
        resetFontScale()
        updateFlexibleLayout()
        // The task bar color is set here, then setWindowTrans runs again, so the color
        // updateNavigationBarColor picks is the one that remains.
        window.navigationBarColor =
            ColorUtils2.getAttrColor(this, ColorAttrs.taskBarNavigationBarColor)
        setWindowTrans()
    }

    fun applyToolbarBackground() {
        // Only in night mode are the content, toolbar and app bar tinted with the flexible
        // background. Views that are missing or of another type are skipped.
        if (DeviceUtils.isNightMode(this)) {
            val bgColor = ContextCompat.getColor(this, ColorRes2.flexibleBackground)
            window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.setBackgroundColor(bgColor)
            findViewById<View>(CommonIdRes.toolbar)?.let { toolbar ->
                (toolbar as? COUIToolbar)?.setBackgroundColor(bgColor)
            }
            findViewById<View>(CommonIdRes.appBarLayout)?.let { appBar ->
                (appBar as? AppBarLayout)?.setBackgroundColor(bgColor)
            }
        }
    }

    override fun onDestroy() {
        // Disposes the held subscription, if any, and clears the field so a later call does
        // nothing.
        disposable?.let {
            it.dispose()
            disposable = null
        }
        // Leaving the shared list keeps the outside-touch handler from finishing this activity
        // after it is destroyed.
        activities.remove(this)
        super.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            // A touch-down outside this window, while it is shown as a flexible window, closes
            // every listed flexible activity, not just this one.
            if (action == MotionEvent.ACTION_DOWN &&
                isFlexibleActivityShow(this@BaseActivity) && isTouchOutsideWindow(this@BaseActivity, this)
            ) {
                activities.forEach { it.finish() }
                activities.clear()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun isTouchOutsideWindow(context: Context, event: MotionEvent): Boolean {
        val x: Float = event.x
        val y: Float = event.y
        val slop: Int = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView: View = window.decorView
        // Coordinates are window-relative, and the window touch slop widens the bounds, so a touch
        // just past an edge, e.g. x = -5 with slop 8, still counts as inside.
        return (x < -slop || y < -slop || x > (decorView.width + slop)
                || y > (decorView.height + slop))
    }

    /**
     * Resets the font scale on every access.
     */
    override fun getResources(): Resources {
        // Each access re-applies fontScale 1 so the system font size setting never scales sp text.
        // resetFontScale reads super.getResources so it does not recurse back here.
        resetFontScale()
        return super.getResources()
    }

    private fun resetFontScale() {
        val resources = super.getResources()
        val newConfiguration = resources.configuration
        // Changes the live configuration of the resources object, then pushes it back with
        // updateConfiguration.
        newConfiguration.fontScale = 1f
        resources.updateConfiguration(newConfiguration, resources.displayMetrics)
    }

    private fun updateStatusBar() {
        val window: Window = window
        // Drawing system bar backgrounds is required for statusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val isNightMode = ConfigUtil2.isNightMode(this)
        window.statusBarColor = Color.TRANSPARENT
        val systemUiVisibility = window.decorView.systemUiVisibility
        // Night mode clears the light status bar bit so icons are light, and day mode sets it for
        // dark icons; other visibility bits are kept.
        if (isNightMode) {
            window.decorView.systemUiVisibility =
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            window.decorView.systemUiVisibility =
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun updateFlexibleLayout() {
        // Applies only on tablets in flexible window mode, and the cast requires the content
        // view's layout params to be LinearLayout ones. When suitable, the top margin is the
        // flexible offset minus the status bar height, e.g. 60px minus 80px gives -20px; otherwise
        // it is 0.
        if (FlexibleWindowUtils.isTablet() && FlexibleWindowManager.isFlexibleActivity(resources.configuration)) {
            val decorContent = window.decorView.findViewById<ViewGroup?>(android.R.id.content)
            val layoutParams = decorContent?.layoutParams as LinearLayout.LayoutParams
            if (FlexibleWindowManager.isFlexibleActivitySuitable(resources.configuration)) {
                (-StatusBarUtil.getStatusBarHeight(applicationContext)
                        + resources.getDimensionPixelSize(DimenIds.flexibleWindowTopOffset)).also { layoutParams.topMargin = it }
            } else {
                layoutParams.topMargin = 0
            }
            decorContent?.layoutParams = layoutParams
        }
    }


    /**
     * Cached result of isTaskBarSupported; stays null until isTaskBarAdapted first gets past its
     * other checks.
     */
    private var taskBarSupported: Boolean? = null
    fun isTaskBarSupported(): Boolean {
        val context: Context = this
        // Queries the feature flag through the content resolver on each call; caching happens only
        // in isTaskBarAdapted.
        val featureSupport = AppFeatureProviderUtils.d(context.contentResolver,
            "com.android.launcher.TASKBAR_ENABLE")
        AppLog.w(TAG, "isTaskBarSupport: featureSupport")
        return featureSupport
    }

    fun isGestureNavigation(): Boolean {
        // On S and above, navigation_mode 2 counts as gesture navigation; below S,
        // hide_navigationbar_enable values 2 or 3 count. Missing settings read as 0, which is not
        // gesture.
        return if (OsUtils.isAboveS) {
            (Settings.Secure.getInt(contentResolver, "navigation_mode", 0) == 2)
        } else {
            (Settings.Secure.getInt(contentResolver, "hide_navigationbar_enable", 0) == 2
                    || Settings.Secure.getInt(contentResolver, "hide_navigationbar_enable", 0) == 3)
        }
    }


    /**
     * Last task bar visibility from onApplyTaskBarInsets. It starts true so isTaskBarAdapted can
     * pass before any insets arrive.
     */
    private var taskBarShowing = true

    /**
     * Mirrors taskBarShowing, but setupInsetsListener forces it false when adaptation is off.
     */
    private var taskBarVisible = false

    override var backCallback: android.window.OnBackInvokedCallback? = null

    /**
     * Subclasses turn task bar adaptation off through setNeedAdaptTaskBar.
     */
    private var needAdaptTaskBar = true

    /**
     * The cheap checks run first; the feature query is reached only when adaptation is enabled,
     * the task bar was last seen showing and the SDK is R or newer, and its result is then cached.
     */
    fun isTaskBarAdapted(): Boolean {
        if (!needAdaptTaskBar) {
            AppLog.w(TAG, "isTaskBarAdapt: isNeedAdaptTaskBar = $needAdaptTaskBar")
            return false
        }
        if (!taskBarShowing) {
            AppLog.w(TAG, "isTaskBarAdapt: isTaskBarShowing = $taskBarShowing")
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AppLog.w(TAG, "isTaskBarAdapt: sdk_int < R")
            return false
        }
        return (taskBarSupported ?: isTaskBarSupported().also { taskBarSupported = it })
    }

    /**
     * Assigning systemUiVisibility replaces every earlier flag, including the light bits
     * updateStatusBar set. Both modes lay out under the status bar; only the default mode also
     * lays out under the navigation bar.
     */
    fun setWindowTrans(isGrayStatus: Boolean = false) {
        val window: Window = window
        val decorView = window.decorView
        decorView.systemUiVisibility =
            if (!isGrayStatus) {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

        window.statusBarColor = Color.TRANSPARENT
        updateNavigationBarColor()
        var attributes = decorView.systemUiVisibility
        val currentOSVersionCode = VersionUtil.getOsVersionCode()
        val linearNavigationBar = resources.getBoolean(Bools.linearNavigationBar)
        // Light bar bits are adjusted only when the OS version code is at least 6 or is 0. Night
        // mode clears both light bits; in day mode a linear navigation bar gets LAYOUT_STABLE
        // instead of the light bars.
        if (currentOSVersionCode >= 6 || currentOSVersionCode == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            attributes = if (DeviceUtils.isNightMode(this)) {
                (attributes and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                    .and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
            } else {
                if (linearNavigationBar) {
                    (attributes or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                } else {
                    (attributes or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                }
            }
            decorView.systemUiVisibility = attributes
        }

        // Above Q, content may extend into display cutouts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            window.attributes = lp
        }

        // When content is laid out fullscreen, the content view gets left and right padding from
        // the navigation bar insets so a side navigation bar does not cover it.
        if ((window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            findViewById<View>(android.R.id.content)?.let { root ->
                ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                    applyNavigationBarPadding(root, view, windowInsets)
                }
            }
        }
    }

    /**update navigationBar color*/
    private fun updateNavigationBarColor() {
        // The bar is colored when the task bar is adapted or gesture navigation is off, with
        // contrast enforcement disabled on Q and newer so no scrim is drawn over the color. With
        // gesture navigation and no task bar, the bar is transparent.
        if (isTaskBarAdapted() || !isGestureNavigation()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false)
            }
            window.navigationBarColor = getNavBarColor()
        }else{
            window.navigationBarColor = Color.TRANSPARENT
        }

    }

    /**
     * Only horizontal padding comes from the insets, and top and bottom are zeroed. The insets are
     * returned unconsumed so children still receive them.
     */
    private fun applyNavigationBarPadding(root:View,view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        root.setPadding(
            windowInsets
                .getInsets(WindowInsetsCompat.Type.navigationBars())
                .left,
            0,
            windowInsets
                .getInsets(WindowInsetsCompat.Type.navigationBars())
                .right,
            0
        )

        return windowInsets
    }

    /**
     * Without task bar adaptation the visible flag is reset and no listener is installed.
     */
    private fun setupInsetsListener() {
        if (!isTaskBarAdapted()) {
            taskBarVisible = false
            return
        }
        val decorContent = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorContent?.setOnApplyWindowInsetsListener { view, insets ->
                onApplyTaskBarInsets(this, view, insets)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun onApplyTaskBarInsets(activity: BaseActivity, view: View, insets: WindowInsets): WindowInsets {
        // Insets that ignore visibility keep the bottom value at the navigation bar's size even
        // while it is hidden.
        val insetsIgnoringVisibility = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
        val bottom = insetsIgnoringVisibility.bottom
        val taskBarHeight = activity.resources.getDimensionPixelSize(DimenIds.taskBarHeight)
        val screenStatus = com.garberex.responsiveui.config.a_2.f(activity).m().value
        // The task bar counts as showing only if the bottom inset exceeds the task bar height
        // dimension and the screen is unfolded, e.g. bottom 120 with height 100 while unfolded
        // counts as showing.
        val taskBarShowing = bottom > taskBarHeight && screenStatus == UIConfig.Status.UNFOLD
        activity.taskBarShowing = taskBarShowing
        activity.taskBarVisible = taskBarShowing
        AppLog.i(TAG, "isTaskBarShowing:" + activity.taskBarShowing + " screenStatus:" + screenStatus)
        // 根据 TaskBar的显隐隐藏或展示底部padding
        val adaptBottom = if (activity.taskBarShowing) bottom else 0
        // Top padding is forced to 0, and bottom padding equals the inset only while the task bar
        // is showing.
        view.setPadding(view.paddingLeft, 0, view.paddingRight, adaptBottom)
        // Recolors the bar because isTaskBarAdapted now reads the new taskBarShowing.
        activity.updateNavigationBarColor()
        return insets
    }

    private var disposable: Disposable? = null

    /**
     * Positions scrollView below the app bar once and keeps its bottom padding equal to the
     * navigation bar inset delivered to root.
     */
    fun bindAppBarScroll(root: View, appbarLayout: View, scrollView: View) {
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(ActivityLayoutListener(scrollView, appbarLayout, this))
        scrollView.isNestedScrollingEnabled = true
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Padding changes only when it differs, which avoids an extra layout pass.
            if (scrollView.paddingBottom != bottom)
                scrollView.setPaddingRelative(scrollView.paddingStart, scrollView.paddingTop,
                    scrollView.paddingEnd, bottom)
            insets
        }
    }

    /**
     * One-shot listener that unregisters on the first global layout, then sets the scroll view's
     * top margin to the app bar's measured height plus that of a newly created top view.
     */
    class ActivityLayoutListener(private val scrollView: View, private val appbarLayout: View, private val activity: BaseActivity)
        : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The scroll view's layout params must be MarginLayoutParams.
            val lp = scrollView.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = appbarLayout.measuredHeight + activity.createTopView().measuredHeight
            scrollView.layoutParams = lp
        }
    }

    /**
     * Empty by default; subclasses override it to handle clicks registered through
     * setOnClickListeners.
     */
    override fun onClick(v: View) {
    }

    /** Makes this activity the click listener of the views with these ids. */
    fun setOnClickListeners(vararg ids: Int) {
        // Ids with no matching view are skipped.
        for (id in ids) {
            findViewById<View>(id)?.setOnClickListener(this)
        }
    }

    fun getTaskBarShowing(): Boolean {
        return taskBarShowing
    }

    public fun getTaskBarVisible(): Boolean {
        return taskBarVisible
    }

    fun createTopView(): View {
        // Builds a transparent full-width spacer as tall as the status bar.
        val context: Context = baseContext
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val topView = ImageView(context)
        topView.setBackgroundColor(Color.TRANSPARENT)
        topView.scaleType = ImageView.ScaleType.FIT_XY
        topView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        return topView
    }

    fun addTopViewToAppBar(appBarLayout: AppBarLayout) {
        // Index 0 places the spacer above every existing app bar child.
        appBarLayout.addView(createTopView(), 0, createTopView().layoutParams)
    }

    private var topViewAdded: Boolean = false

    protected fun setTopViewAdded(topViewAdded: Boolean) {
        this.topViewAdded = topViewAdded
    }

    protected fun setNeedAdaptTaskBar(needAdaptTaskBar: Boolean) {
        this.needAdaptTaskBar = needAdaptTaskBar
    }

    /**
     * Returns false when OsUtils.isAboveOs132 is false or the window manager throws; true only
     * when the configuration reports the activity as both flexible and suitable.
     */
    open fun isFlexibleActivityShow(context: Context): Boolean {
        if (!OsUtils.isAboveOs132()) {
            return false
        }
        try {
            val isFlexibleActivitySuitable = FlexibleWindowManager.isFlexibleActivitySuitable(context.resources.configuration)
            val isFlexibleActivity = FlexibleWindowManager.isFlexibleActivity(resources.configuration)
            AppLog.d(TAG, "updateTopViewHeight: isFlexibleActivity = $isFlexibleActivity; " +
                    "isFlexibleActivitySuitable = $isFlexibleActivitySuitable"
            )
            return isFlexibleActivity && isFlexibleActivitySuitable
        } catch (e: Throwable) {
            AppLog.d(TAG, "isFlexibleActivityShow error: " + e.message)
            return false
        }
    }

}
