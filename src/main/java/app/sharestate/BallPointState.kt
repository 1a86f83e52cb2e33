/*
 * Loads and saves the floating ball's resting position as a (side, ratio) pair, kept in two string
 * preferences. loadBallPoint uses the new "side,ratio" value when it is not blank. It converts the
 * old pixel value only when the new one is blank. If both are blank, malformed, or fail to parse,
 * it returns defaultPoint. Only the new-format preference is ever written, through
 * saveBallPointNew, so after the first save the old value is no longer consulted.
 */
package app.sharestate

import android.graphics.Point
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.common.utils.SharePreference

/**
 * 悬浮球位置加载与持久化。
 * 旧值格式："x,y"（像素）；新值格式："side,ratio"（side∈{0,1}）。
 */
object BallPointState {
    private val oldBallPointPref =
        SharePreference("sp_float_ball_point", "")
    private val newBallPointPref = SharePreference(
        "sp_float_ball_point_new", ""
    )

    /**
     * 默认悬浮球停放点
     */
    var defaultPoint: Pair<Int, Float> = Pair(
        first = 1,
        second = 0.0f
    )
        private set

    /**
     * Both properties are delegated, so each read or write goes through SharePreference's getValue
     * and setValue instead of a field in this object.
     */
    var floatBallPoint: String by oldBallPointPref
    var floatBallNew: String by newBallPointPref

    /**
     * Example: new value blank and old value "300,1200" takes the old path; new value "1,0.5"
     * gives (1, 0.5). Any parse exception from either path is caught and logged, leaving res at
     * defaultPoint.
     */
    fun loadBallPoint(): Pair<Int, Float> {
        var res = defaultPoint
        try {
            if (floatBallNew.isBlank() && !floatBallPoint.isBlank()) {
                loadBallPointOld().let {
                    res = it
                }
            } else if (floatBallNew.isNotBlank()) {
                loadBallPointNew().let {
                    res = it
                }
            }
        } catch (e: Exception) {
            LogUtils.logError("BallPointState", "loadBallPointNew error:$e")
        }
        return res
    }

    /**
     * 从旧存储字段"$x,$y"读取悬浮球位置，并换算为 (side, ratio)。
     */
    private fun loadBallPointOld(): Pair<Int, Float> {
        // A value with more or fewer than one comma, such as "300" or "1,2,3", fails the size
        // check and yields defaultPoint.
        val ballPoints: List<String> = floatBallPoint.split(",")
        if (ballPoints.size != 2) {
            return defaultPoint
        }

        val pX = ballPoints[0]
        // 新旧值转换。x >= 540 → side=1（右侧）；否则 → side=0（左侧）。
        var sideX = 0
        if (Integer.parseInt(pX) >= 540) {
            sideX = 1
        }
        // 旧 y 是像素 → 换算为 ratio（基于屏高）
        val point: Point = ScreenSizeUtils.getRealScreenSize(BaseApplication.getAppContext())
        if (point.y == 0) {
            return defaultPoint
        }
        // Example: old y 960 on a screen 1920 pixels tall gives ratio 0.5. The ratio is not
        // bounded here; CurrentState.clampBallY keeps the resulting pixel Y on screen.
        val ratioY = ballPoints[1].toFloat() / point.y
        LogUtils.logDebug("BallPointState", "loadBallPointOld x:$sideX,y:$ratioY")
        return Pair(first = sideX, second = ratioY)
    }

    private fun loadBallPointNew(): Pair<Int, Float> {
        val ballPoints: List<String> = floatBallNew.split(",")
        if (ballPoints.size != 2) {
            return defaultPoint
        }
        // The side is not checked against 0 or 1; CurrentState.calcBallPoint treats any nonzero
        // side as the right edge.
        val pX = Integer.parseInt(ballPoints[0])
        val pY = ballPoints[1].toFloat()

        LogUtils.logDebug("BallPointState", "loadBallPointNew x:$pX,y:$pY")
        return Pair(first = pX, second = pY)
    }

    /**
     * The string is stored as given; a malformed value is only rejected on the next load, by the
     * size check or the caught parse error.
     */
    fun saveBallPointNew(ballPointStr: String) {
        LogUtils.logDebug("BallPointState", "saveBallPointNew ballPointStr:$ballPointStr")
        floatBallNew = ballPointStr
    }
}
