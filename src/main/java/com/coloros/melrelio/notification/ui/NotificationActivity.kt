package com.coloros.melrelio.notification.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.notification.NotificationCallback
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.ActivityNotificationBinding
import com.coloros.melrelio.notification.viewmodel.NotificationViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.app.COUIRotatingSpinnerDialog
import com.garberex.appcompat.tablayout.c_2
import com.garberex.appcompat.viewpager.adapter.COUIFragmentStateAdapter

/**
 * The mailbox, opened from the home screen with the unread count under
 * KEY_UNREAD_NOTIFICATION_FLAG: a toolbar, the guard, request and message tabs (types 0, 1, 2) and
 * the pager that holds their lists, which share this activity's NotificationViewModel. The lists'
 * pages ask whether edit mode is on, lock the pager while a list is pulled, and close the delete
 * progress dialog once a delete has answered. The pages show their loading view until the first
 * load of all three lists has posted.
 *
 * Edit mode (the toolbar's edit item, or a long press on a row) works on the shown page: its rows
 * get check boxes, the pager stops swiping, the toolbar shows the selected count with cancel and
 * select-all, and the bottom bar's delete asks for confirmation, shows the progress dialog and has
 * the view model delete the selected rows; once the delete has answered, edit mode ends and, when
 * it succeeded, the page loads its list again. Outside edit mode a row click opens its detail.
 */
class NotificationActivity : BaseActivity(), NotificationCallback {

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
        // Each page hands its row clicks and long presses on to this activity.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? NotificationBaseFragment)?.setMOnClickListener(this)
        }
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
        binding.navigationView.inflateMenu(R.menu.notify_mailbox_navigation)
        binding.navigationView.setOnItemSelectedListener {
            showDeleteConfirmDialog()
            false
        }
        viewModel.selectedCount.observe(this) { count ->
            if (editMode) {
                showSelectedCount(count)
            }
        }
        viewModel.deleteResult.observe(this) { code ->
            // -999 is the view model's "no answer yet"; the pages close the progress dialog.
            if (code != -999 && editMode) {
                val page = currentPage()
                exitEditMode()
                if (NetworkUtils.isSuccessCode(code)) {
                    page?.loadData()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            if (editMode) R.menu.notify_mailbox_edit_menu else R.menu.notify_mailbox_menu,
            menu
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.notify_mailbox_edit -> enterEditMode()
            R.id.notify_mailbox_cancel -> exitEditMode()
            R.id.notify_mailbox_select_all -> currentPage()?.onSelectionChanged()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (editMode) {
            exitEditMode()
        } else {
            super.onBackPressed()
        }
    }

    /** A row clicked outside edit mode: its detail, as a list entry (source 0). */
    override fun onDetailReceived(detail: NotificationDetail) {
        val intent = Intent(this, NotificationDetailActivity::class.java)
        intent.putExtra("notification_detail_source", 0)
        intent.putExtra("notification_detail", detail)
        startActivity(intent)
    }

    /** A long press on a row starts edit mode; the click that follows it selects the row. */
    override fun shouldSkip(detail: NotificationDetail): Boolean {
        if (!editMode) {
            enterEditMode()
        }
        return false
    }

    private fun currentPage(): NotificationBaseFragment? =
        supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}") as? NotificationBaseFragment

    private fun enterEditMode() {
        val page = currentPage() ?: return
        editMode = true
        page.enterEditMode()
        setViewPagerInputEnabled(false)
        binding.navigationView.visibility = View.VISIBLE
        showSelectedCount(viewModel.selectedCount.value ?: 0)
        invalidateOptionsMenu()
    }

    private fun exitEditMode() {
        editMode = false
        currentPage()?.exitEditMode()
        setViewPagerInputEnabled(true)
        binding.navigationView.visibility = View.GONE
        binding.toolbar.title = getString(R.string.notify_mailbox_title)
        invalidateOptionsMenu()
    }

    private fun showSelectedCount(count: Int) {
        binding.toolbar.title = resources.getQuantityString(R.plurals.notify_mailbox_selected, count, count)
        binding.navigationView.menu.findItem(R.id.notify_mailbox_delete)?.isEnabled = count > 0
    }

    private fun showDeleteConfirmDialog() {
        val page = currentPage() ?: return
        val count = viewModel.selectedCount.value ?: 0
        if (count == 0) {
            return
        }
        COUIAlertDialogBuilder(this)
            .setTitle(resources.getQuantityString(R.plurals.notify_mailbox_delete_confirm, count, count))
            .setPositiveButton(R.string.notify_mailbox_delete) { dialog, _ ->
                dialog.dismiss()
                deleteProgressDialog = COUIRotatingSpinnerDialog(this).apply {
                    setTitle(R.string.notify_mailbox_deleting)
                    show()
                }
                viewModel.deleteSelectedNotificationDetail(page.getType())
            }
            .setNegativeButton(R.string.notify_mailbox_cancel, null)
            .show()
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
