package activitystatus

/** Told of each activity status that the dispatcher hands on. */
interface ActivityStatusListener {
    fun onStatusChanged(status: ActivityStatus)
}
