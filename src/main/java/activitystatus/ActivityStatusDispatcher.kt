package activitystatus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the activity-status listeners that init.AppInitializer adds; it tells them of no status.
 */
object ActivityStatusDispatcher {
    private val listeners = CopyOnWriteArrayList<ActivityStatusListener>()

    fun addListener(listener: ActivityStatusListener) {
        listeners.add(listener)
    }
}
