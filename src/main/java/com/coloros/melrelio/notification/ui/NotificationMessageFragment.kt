package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail

class NotificationMessageFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 2 is this tab's type and matches getNotificationType.
        getViewModel().loadNotifications(2)
    }

    override fun onPullStart() {
        super.onPullStart()
        getViewModel().startLoading(2)
    }

    override fun initData() {
        super.initData()
        getViewModel().messageNotifications().observe(this) { notifications ->
            onDataLoaded()
            getAdapter()?.setData(notifications)
            getAdapter()?.notifyDataSetChanged()
        }
        getViewModel().newNotificationType().observe(this) {
            AppLog.d("NotificationMessageFragment", "newNotificationType.observe  $it")
            // Bit 1 of the new-notification flags reloads this tab. The guard tab reacts to bit 4
            // and the request tab to bit 2, so one value can reload several tabs.
            if (it.and(1) != 0) {
                getViewModel().loadNotifications(2)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Value 0 applies an update and value 2 applies a removal to this tab's list. Any other
        // value does nothing beyond super.
        when (position) {
            0 -> {
                getViewModel().applyUpdate(getViewModel().messageNotifications())
            }

            2 -> {
                getViewModel().applyRemoval(getViewModel().messageNotifications())
            }
        }
    }

    override fun getNotificationType(): Int {
        return 2
    }

    override fun onClearAll() {
        getViewModel().clearAll(getViewModel().messageNotifications())
    }

    override fun onMarkAllRead() {
        getViewModel().markAllRead(getViewModel().messageNotifications())
    }

    override fun onItemDelete(notification: NotificationDetail) {
        getViewModel().deleteNotification(getViewModel().messageNotifications(), notification)
    }

    override fun refreshData() {
        getViewModel().refreshNotifications(getNotificationType())
    }
}
