package guard

import android.app.Activity
import com.coloros.sharescreen.common.extensions.isActivityRunning

/**
 * Decides whether a role-swap request from the other side is left unanswered by a screen: a
 * screen that is finishing or gone can't show the request dialog.
 */
object SwitchRequestGuard {
    fun shouldSkip(activity: Activity): Boolean = !activity.isActivityRunning()
}
