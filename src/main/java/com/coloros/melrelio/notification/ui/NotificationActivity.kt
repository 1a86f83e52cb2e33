package com.coloros.melrelio.notification.ui

import android.app.Dialog
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.notification.databinding.ActivityNotificationBinding
import com.coloros.melrelio.notification.viewmodel.NotificationViewModel
import com.garberex.appcompat.tablayout.c_2
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

/**
 * The mailbox, opened from the home screen with the unread count under
 * KEY_UNREAD_NOTIFICATION_FLAG: a toolbar, the guard, request and message tabs (types 0, 1, 2)
 * and the pager that holds their lists, which share this activity's NotificationViewModel. Written
 * where it was missing, with what its callers ask of it: the lists' pages ask whether edit mode is
 * on, lock the pager while a list is pulled, and close the delete progress dialog once a delete has
 * answered. The pages show their loading view until the first load of all three lists has posted.
 */
class NotificationActivity : BaseActivity() {

    private lateinit var binding: ActivityNotificationBinding

    private val viewModel: NotificationViewModel by viewModels()

    private var editMode = false

    private var deleteProgressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = getString(R.string.notify_mailbox_title)
        setSupportActionBar(binding.toolbar)
        val titles = intArrayOf(
            R.string.notify_mailbox_tab_guard,
            R.string.notify_mailbox_tab_request,
            R.string.notify_mailbox_tab_message
        )
        binding.viewPager.adapter = object : COUIFragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> NotificationGuardFragment()
                    1 -> NotificationRequestFragment()
                    else -> NotificationMessageFragment()
                }
            }
        }
        c_2(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.o(getString(titles[position]))
        }.a()
        viewModel.refreshAllNotifications()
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
