/*
 * A member card editing screen that sits inside a bottom sheet and lets the user swap the member
 * shown on a card. onCreate builds a card code from intent extras, and initView asks the view
 * model to load that card's current member. The loaded info fills the avatar and name views and is
 * kept for later steps. Tapping the right-hand layout opens a member picker in a child bottom
 * sheet, whose save callback records the choice. Confirming then writes the new member to the card
 * through MemberCardDialogManager and closes the activity.
 */
package com.coloros.melrelio.member.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import colorutil.ColorUtils2
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.member.R
import com.coloros.melrelio.member.card.select.MemberCardDialogManager
import com.coloros.melrelio.member.card.select.SelectMemberItemData
import com.coloros.melrelio.member.card.select.SelectMemberPanelFragment
import com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModel
import com.coloros.melrelio.member.databinding.FragmentMemberCardEditBinding
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberCardEditFragment : Hilt_MemberCardEditFragment(), SelectMemberPanelFragment.SaveClickListener {
    private val viewModel: MemberCardEditViewModel by viewModels()

    /**
     * Assigned in onCreate in the form cardType&cardId&hostId and read by initData, so onCreate
     * must complete first.
     */
    lateinit var cardWightCode: String
    lateinit var binding: FragmentMemberCardEditBinding
    /**
     * Null until onSaveClicked runs, and onToolbarSave does nothing while it is null.
     */
    private var selectedMember: FamilyMemberOV? = null
    /**
     * Supplies the card code used on save and the input for building the picker's items, so it
     * must be loaded before either works.
     */
    internal var originMemberInfo: CardMemberInfo? = null

    /**
     * The list is copied because putParcelableArrayList only accepts an ArrayList; the panel's own
     * positive button starts disabled.
     */
    private fun initMemberSelectFragmentData(
        memberSelectFragment: SelectMemberPanelFragment,
        data: List<SelectMemberItemData>
    ) {
        val argument = Bundle()
        val list = ArrayList<SelectMemberItemData>()
        list.addAll(data)
        argument.putParcelableArrayList("key_data_list", list)
        argument.putBoolean("key_from_card_edit", true)
        memberSelectFragment.arguments = argument
        memberSelectFragment.setDefaultPositiveEnabled(false)
    }

    private fun initToolbar() {
        toolbar.let {
            // INVISIBLE hides the toolbar but keeps its layout space.
            it.visibility = View.INVISIBLE
            val title = it.context.getString(R.string.card_member_contacts)
            it.setIsTitleCenterStyle(true)
            setupToolbar(it, title, ::onToolbarCancel, ::onToolbarSave)
            // Confirm stays disabled until a member is picked in onSaveClicked.
            it.menu.findItem(R.id.tm_panel_confirm).isEnabled = false
            toolbar = it
        }
    }

    private fun onToolbarCancel() {
        dismissPanel()
        activity?.finish()
    }

    private fun onToolbarSave() {
        val widgetCode = originMemberInfo?.cardCode
        val member = selectedMember
        // A missing code or member only logs and returns, leaving the panel open.
        if (widgetCode == null) {
            AppLog.e(TAG, "widgetCode is null!")
            return
        }
        if (member == null) {
            AppLog.e(TAG, "selectedMember is null!")
            return
        }
        // GlobalScope is not tied to this fragment's lifecycle, so the write keeps running if the
        // panel closes first; UI calls then switch back to Main.
        GlobalScope.launch(Dispatchers.IO) {
            MemberCardDialogManager.addMemberCard(member, widgetCode)
            withContext(Dispatchers.Main) {
                dismissPanel()
                activity?.finish()
            }
        }
    }

    private fun initOutSideViewClickListener() {
        // Every ACTION_UP outside the panel dismisses it, and returning true consumes all outside
        // touch events.
        setOutSideViewOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    dismissPanel()
                }
            }
            true
        }
    }


    private fun refreshUI(info: CardMemberInfo) {
        // With a null avatar URL the previous image stays in place; both text views show the same
        // name.
        info.avatarUrl?.let {
            CommonImageLoader.getBitmapRequest(it).into(binding.avatarImageView)
        }
        binding.fourthTextView.text = info.userName
        binding.thirdTextView.text = info.userName
    }

    private fun initViewModel() {
        viewModel.cardMemberInfo.observe(this) { info ->
            originMemberInfo = info
            refreshUI(info)
        }
    }

    private fun initEvent() {
        // Both safe casts yield null when the parent is not this dialog type, and then no listener
        // is set.
        val bottomSheetDialog =
            (parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog
        // However the sheet closes, the hosting activity finishes.
        bottomSheetDialog?.setOnDismissListener {
            activity?.finish()
        }
    }

    private fun initData() {
        viewModel.loadCardMemberInfo(cardWightCode)
    }

    /**
     * Shows the picked member in the same views as refreshUI, but leaves originMemberInfo
     * unchanged, so the save still uses the loaded card's code.
     */
    override fun onSaveClicked(selectedMember: FamilyMemberOV) {
        selectedMember.avatarUrl?.let {
            CommonImageLoader.getBitmapRequest(it)
                .into(binding.avatarImageView)
        }
        binding.fourthTextView.text = selectedMember.userName
        binding.thirdTextView.text = selectedMember.userName
        toolbar.menu.findItem(R.id.tm_panel_confirm).isEnabled = true
        this.selectedMember = selectedMember
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForColorStateLists")
    override fun initView(view: View?) {
        super.initView(view)
        hideDragView()
        initToolbar()
        view?.let {
            it.setBackgroundColor(ColorUtils2.getAttrColor(context, R.attr.couiColorSurface))
            // Inflated into contentView with attachToRoot set to true, so the card views appear
            // inside the panel body.
            binding =
                FragmentMemberCardEditBinding.inflate(it.inflater, contentView as? ViewGroup, true)
            binding.rightRelativeLayout.setOnClickListener {
                lifecycleScope.launch(Dispatchers.IO) {
                    // If the member info has not loaded yet, the tap does nothing.
                    val info = originMemberInfo ?: return@launch
                    val memberListInThisDevice = MemberCardDialogManager.buildSelectMemberItems(info)
                    // wait briefly before showing the selection panel
                    delay(32L)
                    withContext(Dispatchers.Main) {
                        startMemberCardEditSelectFragment(memberListInThisDevice)
                    }
                }
            }
        }
        // Runs after binding is assigned, because observed info writes into binding.
        initViewModel()
        initData()
        initOutSideViewClickListener()
        initEvent()
    }

    internal fun startMemberCardEditSelectFragment(
        memberListInThisDevice: List<SelectMemberItemData>
    ) {
        val memberSelectFragment = SelectMemberPanelFragment()
        initMemberSelectFragmentData(memberSelectFragment, memberListInThisDevice)
        showMemberSelectPanelFragment(memberSelectFragment)
    }

    private fun showMemberSelectPanelFragment(memberSelectFragment: COUIPanelFragment) {
        // Any picker sheet already shown under the same tag is dismissed, so only one picker is
        // open at a time.
        val fragmentSet =
            childFragmentManager.findFragmentByTag("select_member_frag_edit")
                as? COUIBottomSheetDialogFragment
        fragmentSet?.dismiss()
        val bottomDialogFragment = COUIBottomSheetDialogFragment()
        bottomDialogFragment.mainPanelFragment = memberSelectFragment
        bottomDialogFragment.setIsShowInMaxHeight(true)
        bottomDialogFragment.show(
            childFragmentManager,
            "select_member_frag_edit"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra falls back to -1 for a missing extra, so cardType 3, cardId 12 and no hostId
        // give "3&12&-1". The code is empty only when the catch branch runs.
        val code = try {
            val cardId = activity?.intent?.getIntExtra("cardId", -1)
            val cardType = activity?.intent?.getIntExtra("cardType", -1)
            val hostId = activity?.intent?.getIntExtra("hostId", -1)
            "$cardType&$cardId&$hostId"
        } catch (e: ClassCastException) {
            AppLog.e(TAG, "MemberCardEditFragmentLog cardWightCode error")
            ""
        }
        if (code.isEmpty()) {
            activity?.finish()
            return
        }
        cardWightCode = code
    }

    /**
     * When the parent is the bottom sheet, dismissing it also triggers the listener from
     * initEvent, which finishes the activity.
     */
    fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    fun onCancel() {
    }

    companion object {
        const val TAG = "MemberCardEditFragmentLog"
    }

}
