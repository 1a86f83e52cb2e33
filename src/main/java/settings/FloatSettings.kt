package settings

import com.coloros.sharescreen.common.base.BaseApplication

/**
 * Whether a newly added floating ball starts shown: only while no screen of the app is started,
 * since the ball stands in for the share-screen screens once the user has left them.
 */
object FloatSettings {
    fun isFloatActive(): Boolean = BaseApplication.instance.isInBackground()
}
