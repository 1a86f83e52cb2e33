/*
 * Sends notification-page analytics events. Each method reports one fixed event key through
 * StatUtil: one for entering the page and one for entering a detail view.
 */
package app.notify

import android.content.Context
import stat.StatUtil

/**
 * 通知相关模块事件标签统计埋点
 */
object NotificationStatistics {

    /**
     * 进入通知页面事件统计
     *
     * @param context Context
     */
    @JvmStatic
    fun logNotificationEnter(context: Context) {
        StatUtil.reportSingleKey(context, "event_notification_enter")
    }

    /**
     * 进入通知详情事件统计
     *
     * @param context Context
     */
    @JvmStatic
    fun logNotificationEnterDetail(context: Context) {
        StatUtil.reportSingleKey(context, "event_notification_enter_detail")
    }
}
