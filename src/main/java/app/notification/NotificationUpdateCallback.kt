package app.notification

import com.coloros.melrelio.notification.bean.NotificationDetail

interface NotificationUpdateCallback {
    /**
     * The flags are passed through without being read here.
     */
    fun onUpdate(detail: NotificationDetail, flags: Int)
}
