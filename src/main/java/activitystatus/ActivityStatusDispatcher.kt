package activitystatus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners (init.AppInitializer's) that are told of the activity statuses.
 */
object ActivityStatusDispatcher {
    private val listeners = CopyOnWriteArrayList<ActivityStatusListener>()

    fun addListener(listener: ActivityStatusListener) {
        listeners.add(listener)
    }
}
