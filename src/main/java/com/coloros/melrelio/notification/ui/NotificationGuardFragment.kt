package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail

class NotificationGuardFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 0 is this tab's type and matches getNotificationType.
        getViewModel().loadNotifications(0)
    }

    override fun onPullStart() {
        super.onPullStart()
        getViewModel().startLoading(0)
    }

    override fun initData() {
        super.initData()
        getViewModel().guardNotifications().observe(this) { notifications ->
            onDataLoaded()
            getAdapter()?.setData(notifications)
            getAdapter()?.notifyDataSetChanged()
        }
        getViewModel().newNotificationType().observe(this) {
            AppLog.d("NotificationGuardFragment", "newNotificationType.observe  $it")
            // Bit 4 of the new-notification flags reloads this tab. The message tab reacts to bit
            // 1 and the request tab to bit 2, so one value can reload several tabs.
            if (it.and(4) != 0) {
                getViewModel().loadNotifications(0)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Value 0 applies an update and value 2 applies a removal to this tab's list. Any other
        // value does nothing beyond super.
        when (position) {
            0 -> {
                getViewModel().applyUpdate(getViewModel().guardNotifications())
            }

            2 -> {
                getViewModel().applyRemoval(getViewModel().guardNotifications())
            }
        }
    }

    override fun getNotificationType(): Int {
        return 0
    }

    override fun onClearAll() {
        getViewModel().clearAll(getViewModel().guardNotifications())
    }

    override fun onMarkAllRead() {
        getViewModel().markAllRead(getViewModel().guardNotifications())
    }

    override fun onItemDelete(notification: NotificationDetail) {
        getViewModel().deleteNotification(getViewModel().guardNotifications(), notification)
    }

    override fun refreshData() {
        getViewModel().refreshNotifications(getNotificationType())
    }
}
