package activitystatus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners that are told of the activity statuses (written from its one caller,
 * init.AppInitializer; nothing in the tree reports a status yet).
 */
object ActivityStatusDispatcher {
    private val listeners = CopyOnWriteArrayList<ActivityStatusListener>()

    fun addListener(listener: ActivityStatusListener) {
        listeners.add(listener)
    }
}
