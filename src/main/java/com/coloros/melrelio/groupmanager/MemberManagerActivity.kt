/*
 * Shows the family's members in a RecyclerView whose adapter and DragSelectController share the
 * selection state. Item clicks come back through onItemClick, which turns selection mode on or off
 * from the selected count, and back leaves that mode before it closes the page. The bottom
 * navigation sends removal and transfer requests for the selected members to
 * GroupManagerViewModel. Each membersData change reloads the list from HomeRepo, and a nonzero
 * resultCode shows a failure toast.
 */
package com.coloros.melrelio.groupmanager

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.home.repository.HomeRepo
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.PickContactNumber
import com.coloros.melrelio.common.utils.pickedPhoneNumber
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.groupmanager.item.DragSelectRecyclerAdapter
import com.coloros.melrelio.groupmanager.item.ListItemRemovedAnimator
import com.coloros.melrelio.groupmanager.item.DragSelectController
import com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.coloros.melrelio.invite.InviteManager
import com.coloros.melrelio.utils.PhoneInputDialog
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.toolbar.COUIToolbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Family member management for the family's administrator: the member list (the first row invites a
 * new member). A tap on a member starts selecting; the bottom bar then removes the selected members or
 * hands the administrator role to the one selected member. Started from the family settings page.
 */
@AndroidEntryPoint
class MemberManagerActivity : Hilt_MemberManagerActivity(),
    DragSelectRecyclerAdapter.SelectionCallback,
    DragSelectRecyclerAdapter.ItemClickListener {

    /**
     * Set by Hilt injection; only loadMembers reads home data through it.
     */
    @Inject
    lateinit var homeRepo: HomeRepo

    private val viewModel: GroupManagerViewModel by viewModels()

    /**
     * Both are built in onCreate and are null before it; every use goes through ?. or an early
     * return.
     */
    private var adapter: DragSelectRecyclerAdapter? = null
    private var selection: DragSelectController? = null
    /**
     * The dialog opened last by inviteByNumber, so a picked contact number lands in the most
     * recently opened dialog.
     */
    private var phoneInput: PhoneInputDialog? = null

    // A number picked from the contacts goes into the number field.
    private val pickContact = registerForActivityResult(PickContactNumber()) { uri: Uri? ->
        uri ?: return@registerForActivityResult
        // Nothing is written when no number can be read from the uri or no dialog exists. The
        // launcher is registered at field init because registerForActivityResult must be called
        // before the activity is started.
        pickedPhoneNumber(uri)?.let { phoneInput?.setPhoneText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_manager)
        findViewById<COUIToolbar>(R.id.member_manager_toolbar)?.apply {
            setTitle(getString(R.string.member_manager_title))
            setNavigationIcon(R.drawable.coui_back_arrow)
            setNavigationOnClickListener { onBackPressed() }
        }
        // The adapter starts empty and fills once membersData fires; this activity is passed
        // twice, matching the two callback interfaces it implements.
        val memberAdapter = DragSelectRecyclerAdapter(ArrayList(), this, lifecycleScope, true, this)
        adapter = memberAdapter
        val layoutManager = LinearLayoutManager(this)
        val list = findViewById<RecyclerView>(R.id.member_manager_list)
        list.layoutManager = layoutManager
        list.itemAnimator = ListItemRemovedAnimator()
        list.adapter = memberAdapter
        val navigation = findViewById<COUINavigationView>(R.id.member_manager_navigation)
        // Returns true for every item, including ids it does not handle.
        navigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.member_manager_remove -> removeSelected()
                R.id.member_manager_transfer -> transferToSelected()
            }
            true
        }
        // The controller is built only after the adapter and navigation exist, since it takes
        // both; its four setup calls run once here, and the touch listener goes on the list it
        // controls.
        selection = DragSelectController(this, list, layoutManager, memberAdapter, navigation).apply {
            getCachedOrientation()
            initAnimators()
            list.addOnItemTouchListener(createTouchListener())
            attachLayoutListener()
        }
        // The emitted value is ignored; each change makes loadMembers read from HomeRepo again.
        viewModel.membersData.observe(this) { loadMembers() }
        // Any nonzero code shows the remove-failed toast; 0 shows nothing.
        viewModel.resultCode.observe(this) { code ->
            if (code != 0) {
                CancelPrevToast.showToastRes(this, R.string.member_manager_remove_failed)
            }
        }
    }

    /**
     * Members come from the home data: the cached copy first, then the server's. Only members in
     * the family are listed: not those who left, nor those invited who have not answered.
     */
    private fun loadMembers() {
        // With no family id yet nothing loads; the next membersData change tries again.
        val familyId = viewModel.familyId.value ?: return
        lifecycleScope.launch {
            // The cache read runs on the IO dispatcher. Its result, when present, is shown first
            // and then replaced by the network result, so a null from either step leaves the
            // earlier list in place.
            val cached = withContext(Dispatchers.IO) { homeRepo.loadHomeDataCache(familyId.toString()) }
            cached?.let { showMembers(it) }
            homeRepo.getHomeData(familyId.toString())?.data?.let { showMembers(it) }
        }
    }

    private fun showMembers(data: HomeDataResponse) {
        adapter?.setMembers(ArrayList(data.memberList.filter { it.isInFamily() }))
    }

    override fun onHeaderClick() {
        // The header row's click opens the invite-way chooser; its callback leads only to the
        // phone-number dialog.
        InviteManager.showInviteWayDialog(this) { inviteByNumber() }
    }

    /** The invite way "phone number": the number typed (or picked from the contacts) is invited. */
    private fun inviteByNumber() {
        // A new dialog is created for each invite and replaces the stored one.
        phoneInput = PhoneInputDialog().apply {
            show(this@MemberManagerActivity)
            setOnButtonClickListener(object : PhoneInputDialog.PhoneInputListener {
                override fun onPhoneSelected(phoneNumber: String) {
                    lifecycleScope.launch {
                        // On success the invite-sent toast shows; no handler is passed for the
                        // last argument.
                        viewModel.doInviteByAccount(phoneNumber, applicationContext, {
                            CancelPrevToast.showToastRes(this@MemberManagerActivity, R.string.invite_sent_title)
                        }, null)
                    }
                }

                override fun onAddressBookClick() {
                    // The picker's result comes back through pickContact.
                    pickContact.launch(Any())
                }
            })
        }
    }

    /**
     * Runs after each item click and keeps selection mode in step with the adapter's count.
     * Example: the first member tapped gives a count of 1 while not selecting, so selecting
     * starts; deselecting the last one gives 0 while selecting, so it stops. Other combinations
     * change nothing.
     */
    override fun onItemClick(itemView: View?, position: Int, x: Int, y: Int) {
        val hasSelection = (adapter?.selectedCount ?: 0) > 0
        if (hasSelection && selection?.isSelecting() == false) {
            selection?.startSelecting()
        } else if (!hasSelection && selection?.isSelecting() == true) {
            selection?.stopSelecting()
        }
    }

    override fun onSelectionRemoving(removed: ArrayList<Int>) {
        // Only logs how many positions are leaving.
        AppLog.d(TAG, "onSelectionRemoving ${removed.size}")
    }

    /**
     * False while the controller is not yet built.
     */
    override fun isSelecting(): Boolean = selection?.isSelecting() == true

    override fun onBackPressed() {
        // The first back press leaves selection mode; only a second one closes the page.
        if (selection?.isSelecting() == true) {
            selection?.stopSelecting()
        } else {
            super.onBackPressed()
        }
    }

    private fun removeSelected() {
        val memberAdapter = adapter ?: return
        // Removal requests go out for every selected member before the list is cleared, since
        // clearing first would leave nothing to iterate.
        memberAdapter.selectedMembers.forEach { viewModel.removeMember(it.userId) }
        // applySelection runs while the selected members are still held; then the selection is
        // emptied and the mode ends.
        selection?.applySelection()
        memberAdapter.selectedMembers.clear()
        selection?.stopSelecting()
    }

    /**
     * The administrator role goes to exactly one selected member; the page closes once it is handed
     * over, as this user is no longer the administrator.
     */
    private fun transferToSelected() {
        // With zero or several members selected, singleOrNull gives null and nothing happens; for
        // example, two selected members leave the page unchanged.
        val member = adapter?.selectedMembers?.singleOrNull() ?: return
        lifecycleScope.launch {
            val done = viewModel.transferAuthority(member.userId)
            CancelPrevToast.showToastRes(
                this@MemberManagerActivity,
                if (done) R.string.member_manager_transfer_done else R.string.member_manager_transfer_failed
            )
            // On failure the page stays open and shows the failed toast.
            if (done) {
                finish()
            }
        }
    }

    companion object {
        private const val TAG = "MemberManagerActivity"
    }
}
