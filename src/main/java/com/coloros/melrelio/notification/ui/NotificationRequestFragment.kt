package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail

class NotificationRequestFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 1 is this tab's type and matches getNotificationType.
        getViewModel().loadNotifications(1)
    }

    override fun onPullStart() {
        super.onPullStart()
        getViewModel().startLoading(1)
    }

    override fun initData() {
        super.initData()
        getViewModel().requestNotifications().observe(this) { notifications ->
            onDataLoaded()
            getAdapter()?.setData(notifications)
            getAdapter()?.notifyDataSetChanged()

        }
        getViewModel().newNotificationType().observe(this) {
            AppLog.d("NotificationRequestFragment", "newNotificationType.observe  $it")
            // Bit 2 of the new-notification flags reloads this tab. The guard tab reacts to bit 4
            // and the message tab to bit 1, so one value can reload several tabs.
            if (it.and(2) != 0) {
                getViewModel().loadNotifications(1)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Value 0 applies an update and value 2 applies a removal to this tab's list. Any other
        // value does nothing beyond super.
        when (position) {
            0 -> {
                getViewModel().applyUpdate(getViewModel().requestNotifications())
            }

            2 -> {
                getViewModel().applyRemoval(getViewModel().requestNotifications())
            }
        }
    }

    override fun logCurrentValues() {
        super.logCurrentValues()
        // Logs nothing while the list has no value yet. The hashCode is printed so entries can be
        // told apart.
        getViewModel().requestNotifications().value?.forEach {
            AppLog.i("NotificationRequestFragment", "value :$it  " + it.hashCode())
        }
    }

    override fun getNotificationType(): Int {
        return 1
    }

    override fun onClearAll() {
        getViewModel().clearAll(getViewModel().requestNotifications())
    }

    override fun onMarkAllRead() {
        getViewModel().markAllRead(getViewModel().requestNotifications())
    }

    override fun onItemDelete(notification: NotificationDetail) {
        getViewModel().deleteNotification(getViewModel().requestNotifications(), notification)
    }

    override fun refreshData() {
        getViewModel().refreshNotifications(getNotificationType())
    }
}
