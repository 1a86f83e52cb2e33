package feedback

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.coloros.melrelio.common.utils.PressAnimationUtil

/**
 * Press feedback of a button: the view shrinks while pressed and grows back on release, with
 * PressAnimationUtil's animations. The touch is not consumed, so clicks still reach the view.
 */
object PressFeedbackUtil {
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun attach(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.startAnimation(PressAnimationUtil.createScaleDownAnimation(v))
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    v.startAnimation(PressAnimationUtil.createScaleUpAnimation(v, PressAnimationUtil.calculateScale(v)))
            }
            false
        }
    }
}
