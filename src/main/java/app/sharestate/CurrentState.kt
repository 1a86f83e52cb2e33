/*
 * Holds process-wide share-screen state in one singleton: the current share type and share state
 * with their listeners, connection and mirror flags, the preview size, and the floating ball's
 * pixel position. init stores the ball dimensions and default (side, ratio), then calls
 * refreshParams. refreshParams reads configuration and real display metrics, caches the status bar
 * height, and turns the stored (side, ratio) from BallPointState into clamped pixel coordinates.
 * The density and font-scale checks re-run refreshParams only when the value really changes. Share
 * type predicates are answered by ShareTypes, which reads the type back from here.
 */
package app.sharestate

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.ConfigUtil
import com.coloros.melrelio.common.utils.StatusBarUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import java.util.concurrent.CopyOnWriteArrayList
import app.compat.WindowManagerCompat
import overlay.compat.OverlayCompat
import res.DimenIds

/**
 * 全局共享状态；包含悬浮球位置计算。
 */
object CurrentState {

    // ==== 状态字段 ====
    private var shareType: ShareType = ShareType.UNKNOWN
    private var shareState: ShareState = ShareState.NONE
    /**
     * Notification in setShareState iterates a snapshot, so a listener that adds or removes
     * listeners during the callback does not cause a ConcurrentModificationException. Null entries
     * are allowed and skipped by the safe call.
     */
    private val stateListeners = CopyOnWriteArrayList<ChangeListener<ShareState>?>()
    /**
     * These two hold one listener each; a new setter call replaces the previous listener rather
     * than adding to it.
     */
    private var shareTypeListener: ChangeListener<ShareType>? = null
    private var previewSizeListener: ChangeListener<Int>? = null
    private var waiting = false
    private var stateDirty = false
    private var mirrorEnabled = false
    private var connected = false
    @Volatile
    private var fromSdk = false
    private var padMode = false
    private var appForeground = false
    private var panelVisible = false
    /**
     * Defaults of 1080x1920 are what setPreviewSize compares against, so a first call with exactly
     * 1080 and 1920 neither notifies the listener nor sets otherSideResolution.
     */
    var previewWidth = 1080
        private set
    var previewHeight = 1920
        private set
    var localDeviceId = ""
    var remoteDeviceId = ""
    private var densityDpi = 0
    private var fontScale = 0f
    /**
     * Set by setPreviewSize in the form width_height, for example "720_1280".
     */
    var otherSideResolution = ""

    /** The picture the viewer shows in its card until the remote screen arrives; nothing sets one yet. */
    var icon: Bitmap? = null
        private set
    private var orientation = 0
    /**
     * Display rotation is 0 to 3, so the initial -1 makes the first checkWindowRotationChanged
     * report a change unless refreshParams has already stored the real value.
     */
    private var windowRotation = -1
    private var currentTopActivity: String? = null
    /**
     * Set only by init. initBallPosition reads it when the stored point equals
     * BallPointState.defaultPoint, so init must run before any refresh.
     */
    lateinit var mDefaultBallPair: Pair<Int, Float>
    private var extras = Bundle()
    // ==== 屏幕窗口尺寸 ====
    var screenHeight = 0
        private set
    var screenWidth = 0
        private set
    var ballWidth = 0
        private set
    private var ballSize = 60
    var ballMarginStart = 0
        private set
    private var ballMarginBottom = 0
    /**
     * -1 means not yet read. initDisplayParams fetches it once, and later refreshes keep the
     * cached value.
     */
    private var statusBarHeight = -1
    private var navigationBarForcedHide = false
    private var statusBarForcedHide = false
    private var inputMethodShown = false
    // 悬浮球当前位置（px）
    var floatWindowX: Int = 0
        private set
    var floatWindowY: Int = 0
        private set

    /**
     * Converts a (side, ratio) pair into a (px, py) position; side 0 is the left edge.
     * @param params (side, ratio of the screen height)
     * @return (px, py) position
     */
    private fun calcBallPoint(params: Pair<Int, Float>): Point {
        // Example: screenWidth 1080, ballWidth 150 and ballMarginStart 20 give px 20 for side 0
        // and 910 for any other side. Ratio 0.5 on a screenHeight of 2400 gives 1200 before
        // clamping.
        val px: Int = if (params.first == 0) {
            ballMarginStart
        } else {
            screenWidth - ballWidth - ballMarginStart
        }
        val py: Int = clampBallY(screenHeight * params.second)
        return Point(px, py)
    }

    /**
     * A null config maps to -1 and is ignored. A change triggers refreshParams, which re-reads
     * density from resources and repositions the ball.
     */
    fun checkDensityChanged(newConfig: Configuration?): Boolean {
        val newDensity = newConfig?.densityDpi ?: -1
        LogUtils.logDebug(
            "CurrentState",
            "checkDensityChanged() newDensity = $newDensity, $densityDpi"
        )
        // densityDpi is stored before refreshParams, which then re-reads it from resources, so the
        // cached value ends up matching the resources.
        if (newDensity != -1 && newDensity != densityDpi) {
            densityDpi = newDensity
            refreshParams()
            return true
        }
        return false
    }

    fun isFromSdk(): Boolean {
        LogUtils.logDebug("CurrentState", "isFromSdk get() $fromSdk")
        return fromSdk
    }

    fun setFromSdk(fromSdk: Boolean) {
        LogUtils.logInfo("CurrentState", "isFromSdk set() new=$fromSdk old=${this.fromSdk}")
        this.fromSdk = fromSdk
    }

    /**
     * Out-of-range values are clamped first, whatever isRtl is. Example with screenWidth 1080,
     * ballWidth 150 and margin 20: minX is 20 and maxX is 910. In LTR, x1 500 stays 500. In RTL,
     * the same x1 snaps to 910 when x0 is 700, past the 540 midpoint, and to 20 when x0 is 300.
     */
    fun clampBallX(x1: Float, isRtl: Boolean, x0: Float): Int {
        val minX = ballMarginStart
        val maxX = screenWidth - ballWidth - ballMarginStart
        val midX = screenWidth / 2.0f
        val x: Int = when {
            x1 > maxX -> maxX
            x1 < minX -> minX
            !isRtl -> x1.toInt()
            else -> if (x0 > midX) maxX else minX
        }
        return x
    }

    /**
     * Clamps Y between the status bar height plus the bottom margin and
     * the screen height minus the ball width and the bottom margin.
     * @param y0 the Y coordinate
     * @return the clamped Y
     */
    fun clampBallY(y0: Float): Int {
        val statusHeight = statusBarHeight
        // statusBarHeight stays -1 until initDisplayParams runs, which would lower minY by one.
        val minY: Int = statusHeight + ballMarginBottom
        // Example: screenHeight 2400, ballWidth 150, ballMarginBottom 30 and status bar 80 give a
        // range of 110 to 2220.
        val maxY = screenHeight - ballWidth - ballMarginBottom
        val internalY: Int = when {
            y0 > maxY -> maxY
            y0 < minY -> minY
            else -> y0.toInt()
        }
        return internalY
    }

    /**
     * Updates the size only. floatWindowX and floatWindowY keep their old values until
     * initBallPosition runs.
     */
    fun updateScreenSize(context: Context) {
        val point: Point =
            WindowManagerCompat.getFullScreenResolution(context)
        screenWidth = point.x
        screenHeight = point.y
        LogUtils.logDebug(
            "CurrentState",
            "updateScreenSize, mScreenWidth:$screenWidth, mScreenHeight:$screenHeight"
        )
    }

    /**
     * Same rule as checkDensityChanged, applied to font scale.
     */
    fun checkFontScaleChanged(newConfig: Configuration?): Boolean {
        val newFontScale = newConfig?.fontScale ?: -1f
        LogUtils.logDebug(
            "CurrentState",
            "checkFontScaleChanged() newFontScale = ${newFontScale}, $fontScale"
        )
        if (newFontScale != -1f && newFontScale != fontScale) {
            fontScale = newFontScale
            refreshParams()
            return true
        }
        return false
    }

    /**
     * Compares the default display's current rotation with the cached windowRotation. It stores
     * the new value and returns true only on a difference. The passed configuration plays no part
     * in the result.
     */
    fun checkWindowRotationChanged(newConfig: Configuration?): Boolean {
        val nowWindowRotation = getWindowRotation()
        LogUtils.logDebug("CurrentState", "nowWindowRotation: $nowWindowRotation")
        // 如果 windowRotation 值有变化，就更新
        if (nowWindowRotation != windowRotation) {
            windowRotation = nowWindowRotation
        } else {
            return false
        }
        return true
    }

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder().append("CurrentState")
            .append(":")
        sb.append("mIsStatusBarForcedHide:")
            .append(statusBarForcedHide)
            .append(" mIsNavigationBarForcedHide:")
            .append(navigationBarForcedHide)
        sb.append(" mCurrentTopActivity:")
            .append(currentTopActivity)
        sb.append(" mIsInputMethodShow:")
            .append(inputMethodShown)
        sb.append(" mOrientation:")
            .append(orientation)
        sb.append(" mStatusBarHeight:")
            .append(statusBarHeight)
        sb.append(" mScreenHeight:")
            .append(screenHeight)
        sb.append(" mScreenWidth:")
            .append(screenWidth)
        sb.append(" mFloatWindowY:")
            .append(floatWindowY)
        sb.append(" mFloatWindowX:")
            .append(floatWindowX)
        val builder: String = sb.toString()
        return builder
    }

    /**
     * refreshParams reloads ballWidth and ballMarginStart from dimension resources, so those two
     * arguments are replaced right away. ballMarginBottom and ballSize are kept.
     */
    fun init(
        ballWidth: Int,
        ballMarginStart: Int,
        ballMarginBottom: Int,
        ballSize: Int,
        defaultBallSide: Int,
        defaultBallRatio: Float
    ) {
        LogUtils.logInfo("CurrentState", "init")
        // These assignments must come before refreshParams. initBallPosition reads
        // mDefaultBallPair, and if the lateinit field were unset when the stored point equals the
        // default, it would throw UninitializedPropertyAccessException.
        this.ballWidth = ballWidth
        this.ballMarginStart = ballMarginStart
        this.ballMarginBottom = ballMarginBottom
        this.ballSize = ballSize
        mDefaultBallPair = Pair(defaultBallSide, defaultBallRatio)
        refreshParams()
    }

    /**
     * Starts the waiting screen with an intent limited to this package. NEW_TASK is needed because
     * the application context is not an activity. SINGLE_TOP with CLEAR_TOP brings an existing
     * instance to the top rather than stacking a new one.
     */
    fun resumeInitiatorWaiting() {
        LogUtils.logDebug("CurrentState", "InitiatorWaitingResume()")
        val context = BaseApplication.getAppContext()
        val initiatorIntent =
            Intent("sharescreen.intent.action.initiator.WAITING")
        initiatorIntent.setPackage(context.packageName)
        initiatorIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        OverlayCompat.handleAppFromControlCenter2(context)
        context.startActivity(initiatorIntent)
    }

    fun initBallPosition() {
        val params: Pair<Int, Float> = BallPointState.loadBallPoint()

        var point: Point
        // Pair equality compares both values, so a stored point that happens to equal
        // defaultPoint, (1, 0.0), is also replaced by mDefaultBallPair.
        if (params == BallPointState.defaultPoint) {
            point = calcBallPoint(mDefaultBallPair)
        } else {
            point = calcBallPoint(params)
        }
        floatWindowX = point.x
        floatWindowY = point.y
        LogUtils.logDebug("CurrentState", "initBallPosition()  " + point.x + "," + point.y)
    }

    /**
     * Re-reads configuration, rotation, real display size and the ball dimension resources, then
     * repositions the ball. Because it overwrites densityDpi and fontScale, later check calls
     * compare against the current resources.
     */
    fun refreshParams() {
        val context = BaseApplication.getAppContext()
        val resources = context.resources
        padMode = ConfigUtil.isNightModeOn(context)
        densityDpi = resources.configuration.densityDpi
        fontScale = resources.configuration.fontScale

        orientation = resources.configuration.orientation
        windowRotation = getWindowRotation()

        val metrics = DisplayMetrics()

        val wm: WindowManager = getWindowManager(context)
        // getRealMetrics reports the full display size in the current rotation, including system
        // bar areas, so width and height swap when the device rotates.
        wm.defaultDisplay.getRealMetrics(metrics)
        screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
        ballMarginStart = resources.getDimensionPixelSize(DimenIds.floatBallMarginStart)
        ballWidth = resources.getDimensionPixelSize(DimenIds.floatBallWidth)
        LogUtils.logDebug(
            "CurrentState",
            "refreshParams(), mOrientation=" + orientation +
                    ", mScreenHeight=" + screenHeight +
                    ", mScreenWidth=" + screenWidth +
                    " mWindowRotation = " + windowRotation
        )
        // Must come before initBallPosition, because clampBallY needs statusBarHeight. Screen
        // size and ball width are already set above.
        initDisplayParams()
        initBallPosition()
    }

    private fun initDisplayParams() {
        if (statusBarHeight == -1) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(BaseApplication.getAppContext())
        }
        LogUtils.logVerbose(
            "CurrentState", "initDisplayParams(), mBallWidth=" + ballWidth +
                    ",mStatusBarHeight=" + statusBarHeight
        )
    }

    private fun getWindowManager(context: Context?): WindowManager {
        // A null context throws NullPointerException here.
        return context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun isConnected(): Boolean = connected
    /**
     * These delegate to ShareTypes, which reads shareType back from this object on each call.
     */
    fun isSendOrWatchReceive(): Boolean = ShareTypes.isSendOrWatchReceive()
    fun isApplyReceiveOrWatchSend(): Boolean = ShareTypes.isApplyReceiveOrWatchSend()
    fun isMirrorEnabled(): Boolean = mirrorEnabled
    fun isPadMode(): Boolean = padMode
    fun isReceiveType(): Boolean = ShareTypes.isReceiveType()
    fun isSendType(): Boolean = ShareTypes.isSendType()

    fun setAppForeground(appForeground: Boolean) {
        this.appForeground = appForeground
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setExtras(bundle: Bundle) {
        this.extras = bundle
    }

    fun setMirrorEnabled(mirrorEnabled: Boolean) {
        this.mirrorEnabled = mirrorEnabled
    }

    fun setPadMode(padMode: Boolean) {
        this.padMode = padMode
    }

    fun setPreviewSize(width: Int, height: Int) {
        LogUtils.logDebug("CurrentState", "setPreviewSize $width $height")
        // A zero width or height is ignored; the previous size stays and no listener is called.
        if (width == 0 || height == 0) return
        if (previewWidth == width && previewHeight == height) {
            LogUtils.logDebug("CurrentState", "preview size not change, return")
            return
        }
        previewWidth = width
        previewHeight = height
        // The listener receives the pixel count, for example 720 x 1280 = 921600.
        // otherSideResolution is updated only after the callback, so a listener reading it still
        // sees the old value.
        previewSizeListener?.accept(width * height)
        otherSideResolution = "${previewWidth}_${previewHeight}"
        LogUtils.logDebug("CurrentState", "otherSideResolution: $otherSideResolution")
    }

    fun getShareState(): ShareState = shareState

    fun setShareState(state: ShareState) {
        LogUtils.logInfo("CurrentState", "shareState new $state old $shareState")
        // The dirty flag is cleared on every call, and waiting is reset for any state other than
        // WAITING, even when the state is unchanged. Listeners run only on a real change.
        stateDirty = false
        if (shareState != state) {
            shareState = state
            // Listeners run in the order they were added. A listener added twice is called twice,
            // and each removal drops only one occurrence.
            stateListeners.forEach { it?.accept(shareState) }
        }
        if (state != ShareState.WAITING) {
            waiting = false
        }
    }

    fun setStateDirty(dirty: Boolean) {
        stateDirty = dirty
    }

    fun getShareType(): ShareType = shareType

    // 仅在状态真正变化时通知
    fun setShareType(type: ShareType) {
        LogUtils.logInfo("CurrentState", "shareType new $type old $shareType")
        if (shareType != type) {
            shareType = type
            shareTypeListener?.accept(shareType)
        }
    }

    fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }

    /**
     * Whether the share-screen control panel may show (a screen that supports the share type is in
     * front); FloatWindowManager sets it.
     */
    fun setPanelVisible(visible: Boolean) {
        panelVisible = visible
    }

    fun addOnShareStateChangeListener(listener: ChangeListener<ShareState>?) {
        stateListeners.add(listener)
    }

    fun removeOnShareStateChangeListener(listener: ChangeListener<ShareState>?) {
        stateListeners.remove(listener)
    }

    fun setOnPreviewSizeChangeListener(listener: ChangeListener<Int>?) {
        previewSizeListener = listener
    }

    fun setOnShareTypeChangeListener(listener: ChangeListener<ShareType>?) {
        this.shareTypeListener = listener
    }

    /**
     * True only for CONNECTED or PREVIEWING.
     */
    fun isConnectedOrPreviewing(): Boolean =
        shareState == ShareState.CONNECTED || shareState == ShareState.PREVIEWING

    fun isStateDirty() =
        stateDirty

    /**
     * Returns the rotation of the default display.
     */
    fun getWindowRotation(context: Context = BaseApplication.getAppContext()): Int {
        // The default argument is evaluated on each call, so callers without a context use the
        // application context.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        return defaultDisplay.rotation
    }
}
