/*
 * Abstract activity base that sets up layout, toolbar, status bar and orientation for subclasses
 * and gives them a main-thread coroutine scope. onCreate sets the orientation from the global
 * folding-mode setting, makes the status bar transparent and may apply a theme. It then inflates
 * getLayoutId(), optionally pads the content below the measured toolbar, subscribes to fold-state
 * changes and ends by calling initView(). onDestroy unsubscribes and cancels the scope. If
 * shouldConfirmExit() is true, a back press calls onExitConfirmed, and only a second press within
 * getBackPressInterval() performs the real back action.
 */
package com.coloros.sharescreen.common.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.common.utils.StatusBarUtils
import com.coloros.sharescreen.common.utils.ToolbarHelper
import com.garberex.appcompat.theme.a_2
import com.garberex.appcompat.toolbar.COUIToolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import res.ViewIds

/**
 * hasActionBar gates toolbar setup, titles and content padding. When allowOrientationUpdate is
 * false, requestedOrientation is never changed here.
 */
abstract class BaseActivity(
    private val hasActionBar: Boolean = false,
    private val allowOrientationUpdate: Boolean = true
) : AppCompatActivity(), CoroutineScope by MainScope() {
    /**
     * Uptime in milliseconds of the previous back press while exit confirmation is on. It starts
     * at 0.
     */
    private var lastBackPressTime = 0L
    /**
     * Night-mode bits of the configuration's uiMode, captured in onCreate.
     */
    protected var uiMode = 0

    /**
     * The state value is ignored: every fold change just re-reads the folding-mode setting.
     */
    private val foldStateListener = object : ChangeListener<Int> {
        override fun accept(state: Int) {
            updateRequestedOrientation()
        }
    }

    private fun updateRequestedOrientation() {
        if (!allowOrientationUpdate) {
            return
        }
        // A missing setting reads as 0, which selects portrait.
        val foldingMode = Settings.Global.getInt(
            BaseApplication.appContext.contentResolver,
            "oplus_system_folding_mode",
            0
        )
        // Folded devices are locked to portrait, unfolded ones follow the user's rotation
        val ori = when (foldingMode) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }
        // Assigning only on a real change avoids repeated orientation requests when the fold state
        // is reported again.
        if (requestedOrientation != ori) {
            requestedOrientation = ori
        }
    }

    /**
     * Adds only the LAYOUT flags to the current ones, so content is laid out behind the status and
     * navigation bars.
     */
    fun hideSystemUi() {
        var systemUiVisibility = window.decorView.systemUiVisibility
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    /**
     * Example with period 2000: a press at uptime 10000 gives a large duration and calls
     * onExitConfirmed. A press at 11500 gives 1500 < 2000 and goes back. A press at 14000 instead
     * gives 4000 and calls onExitConfirmed again. Each press resets lastBackPressTime.
     */
    override fun onBackPressed() {
        if (!shouldConfirmExit()) {
            handleBackPressed()
            return
        }
        val period = getBackPressInterval()
        val now = SystemClock.uptimeMillis()
        val duration = now - lastBackPressTime
        lastBackPressTime = now
        if (duration >= period) {
            onExitConfirmed()
        } else {
            handleBackPressed()
        }

        // With period 0 or less, the duration is never below period, so every press goes to
        // onExitConfirmed; this case is logged.
        if (period <= 0) {
            LogUtils.logMessage(TAG, "onBackPressed -> period is less or equals 0: period = $period")
        }
    }

    open fun isFoldingEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Done before setContentView so the first layout already uses the fold-derived
        // orientation.
        updateRequestedOrientation()

        StatusBarUtils.setTransparentStatusBar(this, isFoldingEnabled())
        if (hasCustomTheme()) {
            a_2.i().b(this)
        }
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        setContentView(getLayoutId())
        if (hasActionBar) {
            // Once the toolbar height is known, the content container is padded down by that
            // height. clipToPadding is off, so scrolled content still draws under the toolbar.
            ToolbarHelper.setup(this, 1, object : ToolbarHelper.OnHeightMeasuredListener {
                override fun onHeightMeasured(height: Int) {
                    findViewById<ViewGroup>(ViewIds.contentContainer)?.apply {
                        setPadding(0, height, 0, 0)
                        clipToPadding = false
                    }
                }
            })
        }
        // Paired with the removal in onDestroy, so the listener is not kept after the activity is
        // gone.
        FoldStateUtil.addOnFoldStateChangeListener(foldStateListener)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        FoldStateUtil.removeOnFoldStateChangeListener(foldStateListener)
        // Cancels the MainScope delegate and with it the coroutines launched from this activity.
        cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the activity, but the super call still runs and its result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a full-width view whose height is the status bar height (bound as color) and whose
     * background is getToolbarBackground(), stretched with FIT_XY.
     */
    fun createStatusBarView(): View = StatusBarUtil.getStatusBarHeight(baseContext).let { color ->
        ImageView(baseContext).apply {
            background = getToolbarBackground()
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = ViewGroup.LayoutParams(-1, color)
        }
    }

    /**
     * Titles are dropped when hasActionBar is false; the CharSequence overload below does the
     * same.
     */
    override fun setTitle(@StringRes titleId: Int) {
        if (hasActionBar) {
            supportActionBar?.setTitle(titleId)
        }
    }

    @SuppressLint("NewApi")
    fun setNavigationColor(@ColorInt color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // For a transparent color (0) on Android 10 and above, contrast enforcement is turned off
        // so the system does not draw a scrim behind the bar.
        if (color == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.navigationBarColor = color
    }

    @SuppressLint("NewApi")
    fun setSystemBarsColor(@ColorInt color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (color == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.navigationBarColor = color
        // Unlike setNavigationColor, this also gives the status bar the same color.
        window.statusBarColor = color
    }

    /**
     * Expects a COUIToolbar with id ViewIds.toolbar in the layout. The toolbar background is
     * replaced only when getToolbarBackground() returns non-null.
     */
    protected fun setupToolbar(centerTitle: Boolean, showHomeAsUp: Boolean, @ColorInt titleColor: Int) {
        if (hasActionBar) {
            this.findViewById<COUIToolbar>(ViewIds.toolbar).apply {
                setIsTitleCenterStyle(centerTitle)
                setTitleTextColor(titleColor)
                getToolbarBackground()?.apply {
                    background = this
                }
            }
            supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
        }
    }

    open fun getToolbarBackground(): Drawable? {
        return null
    }

    override fun setTitle(title: CharSequence?) {
        if (hasActionBar) {
            supportActionBar?.setTitle(title)
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun hasCustomTheme(): Boolean {
        return false
    }

    /**
     * Returning true turns on the two-press back handling in onBackPressed.
     */
    protected open fun shouldConfirmExit(): Boolean {
        return false
    }

    /**
     * Milliseconds within which a second back press performs the real back action.
     */
    protected open fun getBackPressInterval(): Long {
        return 2000
    }

    protected open fun onExitConfirmed() {

    }

    /**
     * Default back action; overrides decide whether to still call super.
     */
    protected open fun handleBackPressed() {
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "BaseActivity"
    }
}
