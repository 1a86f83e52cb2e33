package com.coloros.melrelio.notification.ui

import android.app.Dialog
import android.os.Bundle
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.notification.databinding.ActivityNotificationBinding

/**
 * The mailbox, opened from the home screen with the unread count under
 * KEY_UNREAD_NOTIFICATION_FLAG: a toolbar, the guard, request and message tabs (types 0, 1, 2)
 * and the pager that holds their lists. Written where it was missing, with what its callers ask of
 * it: the lists' pages ask whether edit mode is on, lock the pager while a list is pulled, and
 * close the delete progress dialog once a delete has answered.
 */
class NotificationActivity : BaseActivity() {

    private lateinit var binding: ActivityNotificationBinding

    private var editMode = false

    private var deleteProgressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = getString(R.string.notify_mailbox_title)
        setSupportActionBar(binding.toolbar)
        for (title in intArrayOf(
            R.string.notify_mailbox_tab_guard,
            R.string.notify_mailbox_tab_request,
            R.string.notify_mailbox_tab_message
        )) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title))
        }
    }

    fun isEditMode(): Boolean = editMode

    fun setViewPagerInputEnabled(enabled: Boolean) {
        binding.viewPager.isUserInputEnabled = enabled
    }

    fun dismissDeleteProgressDialog() {
        deleteProgressDialog?.dismiss()
        deleteProgressDialog = null
    }
}
