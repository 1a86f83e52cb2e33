/*
 * Interface with two methods: a check that decides whether a notification detail is skipped, and a
 * hook for delivering one.
 */
package app.notification

import com.coloros.melrelio.notification.bean.NotificationDetail

interface NotificationCallback {
    fun shouldSkip(detail: NotificationDetail): Boolean

    fun onDetailReceived(detail: NotificationDetail)
}
