/*
 * Runs the type-0 notification tab. It binds the view model's allNotifications list to the adapter
 * and sends pull, edit-mode, selection and item events to view-model calls on that same list.
 * Observation starts only in initData; each emission stops the refresh indicator and resets the
 * adapter data. The shared NotificationManager.shownNotificationType value also reloads this tab
 * when its 4 bit is set.
 */
package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.manager.NotificationManager

class NotificationGuardFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 0 is this tab's type and matches getType.
        viewModel.refreshNotifications(0)
    }

    override fun onPullStart() {
        super.onPullStart()
        // Pulling from the other end loads further type-0 items instead of replacing the list.
        viewModel.loadMoreNotifications(0)
    }

    override fun initData() {
        super.initData()
        viewModel.allNotifications.observe(this) { notifications ->
            stopRefresh()
            currentAdapter()?.setData(notifications)
            currentAdapter()?.notifyDataSetChanged()
        }
        NotificationManager.shownNotificationType.observe(this) {
            AppLog.d("NotificationGuardFragment", "newNotificationType.observe  $it")
            // This is a bit test, not an equality test. A value of 6 (4|2) refreshes this tab and
            // also the request tab, which tests bit 2.
            if (it.and(4) != 0) {
                viewModel.refreshNotifications(0)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Only positions 0 and 2 run a count, each through a different view-model method; any
        // other position runs just the base handler.
        when (position) {
            0 -> {
                viewModel.countSelected(viewModel.allNotifications)
            }

            2 -> {
                viewModel.countSelectedInList(viewModel.allNotifications)
            }
        }
    }

    override fun getType(): Int {
        return 0
    }

    /**
     * Leaving edit mode clears the selection on this tab's list only; the other tabs' lists are
     * left as they are.
     */
    override fun onEditModeExited() {
        viewModel.deselectAll(viewModel.allNotifications)
    }

    override fun onSelectionChanged() {
        viewModel.selectAll(viewModel.allNotifications)
    }

    override fun onItemClick(notification: NotificationDetail) {
        viewModel.removeNotification(viewModel.allNotifications, notification)
    }

    override fun loadData() {
        viewModel.refreshNotifications(getType())
    }
}
