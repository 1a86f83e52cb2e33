/*
 * Runs the type-1 notification tab over firstTypeNotifications. Pull gestures refresh or extend
 * that type. Edit-mode, selection and item events call the view model with the same list. Once
 * initData has started observing, each emission stops the refresh indicator and reloads the
 * adapter. The shared shownNotificationType value triggers a reload when its 2 bit is set. On a
 * page reset the current items are only logged.
 */
package com.coloros.melrelio.notification.ui

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.manager.NotificationManager

class NotificationRequestFragment : NotificationBaseFragment() {
    companion object {
    }

    override fun onPullRelease() {
        super.onPullRelease()
        // Type 1 is this tab's type and matches getType.
        viewModel.refreshNotifications(1)
    }

    override fun onPullStart() {
        super.onPullStart()
        // Pulling from the other end appends more type-1 items.
        viewModel.loadMoreNotifications(1)
    }

    override fun initData() {
        super.initData()
        viewModel.firstTypeNotifications.observe(this) { notifications ->
            stopRefresh()
            currentAdapter()?.setData(notifications)
            currentAdapter()?.notifyDataSetChanged()

        }
        NotificationManager.shownNotificationType.observe(this) {
            AppLog.d("NotificationRequestFragment", "newNotificationType.observe  $it")
            // The 2 bit maps to type 1 here. A value of 6 (4|2) reloads both this tab and the
            // guard tab.
            if (it.and(2) != 0) {
                viewModel.refreshNotifications(1)
            }
        }
    }

    override fun onUpdate(notificationDetail: NotificationDetail, position: Int) {
        super.onUpdate(notificationDetail, position)
        // Only positions 0 and 2 lead to a selection count, each through its own method; other
        // positions do nothing beyond super.
        when (position) {
            0 -> {
                viewModel.countSelected(viewModel.firstTypeNotifications)
            }

            2 -> {
                viewModel.countSelectedInList(viewModel.firstTypeNotifications)
            }
        }
    }

    override fun onPageReset() {
        super.onPageReset()
        // If the list has never been set, value is null and nothing is logged. Otherwise each item
        // is logged with its hash code.
        viewModel.firstTypeNotifications.value?.forEach {
            AppLog.i("NotificationRequestFragment", "value :$it  " + it.hashCode())
        }
    }

    override fun getType(): Int {
        return 1
    }

    override fun onEditModeExited() {
        viewModel.deselectAll(viewModel.firstTypeNotifications)
    }

    override fun onSelectionChanged() {
        viewModel.selectAll(viewModel.firstTypeNotifications)
    }

    override fun onItemClick(notification: NotificationDetail) {
        viewModel.removeNotification(viewModel.firstTypeNotifications, notification)
    }

    override fun loadData() {
        viewModel.refreshNotifications(getType())
    }
}
