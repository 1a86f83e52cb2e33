package activitystatus

import android.app.Activity
import android.os.Bundle

/**
 * A status of the app's activities that the application's listeners (init.AppInitializer.StatusListener) react
 * to: an activity was launched (with the extras of the intent it was started
 * with), or the app is ready.
 */
sealed class ActivityStatus {
    class Launched(val activity: Activity, val intent: Bundle?) : ActivityStatus()

    object Ready : ActivityStatus()
}
