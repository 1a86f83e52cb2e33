/*
 * Runs the type-2 notification tab over secondTypeNotifications. Pull, edit-mode, selection and
 * item events all go to view-model calls on that list. Each list emission observed from initData
 * stops the refresh indicator and pushes the data into the adapter. A change to
 * NotificationManager.shownNotificationType reloads the tab when bit 1 is set.
 */
package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.manager.NotificationManager

class NotificationMessageFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 2 is this tab's type and matches getType.
        viewModel.refreshNotifications(2)
    }

    override fun onPullStart() {
        super.onPullStart()
        // Loads the next type-2 items rather than refreshing from the start.
        viewModel.loadMoreNotifications(2)
    }

    override fun initData() {
        super.initData()
        viewModel.secondTypeNotifications.observe(this) { notifications ->
            stopRefresh()
            currentAdapter()?.setData(notifications)
            currentAdapter()?.notifyDataSetChanged()
        }
        NotificationManager.shownNotificationType.observe(this) {
            AppLog.d("NotificationMessageFragment", "newNotificationType.observe  $it")
            // The tab type is 2, but the bit tested is 1. A value of 3 (1|2) reloads this tab and
            // the request tab, but not the guard tab, which needs bit 4.
            if (it.and(1) != 0) {
                viewModel.refreshNotifications(2)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Position 0 and position 2 call two different counting methods on
        // secondTypeNotifications; other positions rely on the base class alone.
        when (position) {
            0 -> {
                viewModel.countSelected(viewModel.secondTypeNotifications)
            }

            2 -> {
                viewModel.countSelectedInList(viewModel.secondTypeNotifications)
            }
        }
    }

    override fun getType(): Int {
        return 2
    }

    override fun onEditModeExited() {
        viewModel.deselectAll(viewModel.secondTypeNotifications)
    }

    override fun onSelectionChanged() {
        viewModel.selectAll(viewModel.secondTypeNotifications)
    }

    /**
     * A click removes the item from this tab's list through the view model, not from the adapter
     * directly.
     */
    override fun onItemClick(notification: NotificationDetail) {
        viewModel.removeNotification(viewModel.secondTypeNotifications, notification)
    }

    override fun loadData() {
        viewModel.refreshNotifications(getType())
    }
}
