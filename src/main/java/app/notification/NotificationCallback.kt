package app.notification

import com.coloros.melrelio.notification.bean.NotificationDetail

interface NotificationCallback {
    /**
     * Both methods take a nullable detail, so implementations must handle null.
     */
    fun shouldSkip(detail: NotificationDetail?): Boolean

    fun onDetailReceived(detail: NotificationDetail?)
}
