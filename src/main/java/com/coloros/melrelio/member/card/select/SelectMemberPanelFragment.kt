/*
 * Shows a bottom-sheet panel for picking a family member, hosting a child SelectMemberItemFragment
 * that renders the list and reports checks back through onChecked. onCreate reads the item list
 * and mode flags from the arguments, and initView copies them into a new bundle for the child
 * before adding it under FRAGMENT_ITEM_TAG. In normal mode a check is recorded with
 * MemberCardDialogManager and toggles the toolbar's positive item, which then saves and finishes
 * the activity. In card-edit mode a check saves at once by handing the member to the grandparent
 * fragment's SaveClickListener. Both modes close by dismissing the parent
 * COUIBottomSheetDialogFragment.
 */
package com.coloros.melrelio.member.card.select

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OS16BackPressAdapter
import com.coloros.melrelio.common.widget.setupToolbar
import com.coloros.melrelio.member.MemberResources
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import colorutil.ColorUtils2
import commonres.AppStrings
import commonres.CommonIdRes
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import evvavan.StringIds
import theme.ColorAttrs

class SelectMemberPanelFragment : COUIPanelFragment(), SelectMemberItemAdapter.OnCheckedListener {

    interface SaveClickListener {
        fun onSaveClicked(familyMemberOV: FamilyMemberOV)
    }

    companion object {
        const val TAG = "SelectMemberPanelFragment"
        const val FRAGMENT_TAG_HOME = "select_member_frag_home"
        const val FRAGMENT_TAG_EDIT = "select_member_frag_edit"
        const val FRAGMENT_ITEM_TAG = "select_member_item_frag"
        /**
         * These keys name entries in both this fragment's arguments and the bundle built for the
         * child fragment.
         */
        const val KEY_FROM_CARD_EDIT = "key_from_card_edit"
        const val KEY_DATA_LIST = "key_data_list"
        const val KEY_IS_SELF_MANAGER = "key_is_self_manager"

        /**
         * Passed to enableButton and MemberCardDialogManager.onButtonClicked to say which button
         * is meant.
         */
        const val POSITIVE_BOTTOM = 0
        const val NEGATIVE_BOTTOM = -1

        const val DOUBLE_ACTION_INTERVAL = 2000
    }

    /**
     * Fallback child instance, kept only when initView finds no fragment already registered under
     * FRAGMENT_ITEM_TAG.
     */
    private var mSecondPreference: SelectMemberItemFragment = SelectMemberItemFragment()
    private var itemDataList = mutableListOf<SelectMemberItemData>()
    /**
     * Set only when an item becomes checked; unchecking leaves the last checked item in place.
     */
    private var selectedData : SelectMemberItemData?= null
    private var fromCardEdit : Boolean = false
    private var isSelfManager : Boolean = false
    /**
     * Read once, at the end of initView, so setDefaultPositiveEnabled has effect only if called
     * before then.
     */
    private var defaultEnable : Boolean = false

    private fun initOnBackKeyListener() {
        if(!OS16BackPressAdapter.isAtLeastApi33) {
            // Used only below API 33. Returning false leaves the back key unconsumed, so the
            // dialog still handles it after being made cancelable.
            setDialogOnKeyListener(DialogInterface.OnKeyListener{ _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    val dialogPanel = parentFragment as? COUIBottomSheetDialogFragment
                    if (dialogPanel != null) {
                        dialogPanel.isCancelable = true
                    }
                }
                false
            })
        }
        OS16BackPressAdapter.registerFragmentBackCallback(this) {
            val dialogPanel = parentFragment as? COUIBottomSheetDialogFragment
            if (dialogPanel != null) {
                dialogPanel.isCancelable = true
            }
        }
    }

    private fun initOutSideViewClickListener() {
        // Returns true for every touch outside the panel, so all of them are consumed, but the
        // panel is dismissed only on ACTION_UP.
        setOutSideViewOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                dismissPanel()
            }
            true
        }
    }

    override fun initView(view: View) {
        // A child restored under the tag is reused, so a recreated panel does not add a second
        // list fragment.
        mSecondPreference =
            (childFragmentManager.findFragmentByTag(FRAGMENT_ITEM_TAG) as? SelectMemberItemFragment)
                ?: runBlocking {
                    AppLog.d(TAG, "initView new second fragment")
                    mSecondPreference
                }

        val bundle = Bundle()
        // putParcelableArrayList needs an ArrayList, so the mutable list is copied into one.
        val array = ArrayList<SelectMemberItemData>()
        array.addAll(itemDataList)
        bundle.putParcelableArrayList(KEY_DATA_LIST, array)
        bundle.putBoolean(KEY_FROM_CARD_EDIT, fromCardEdit)
        bundle.putBoolean(KEY_IS_SELF_MANAGER, isSelfManager)
        mSecondPreference.arguments = bundle
        hideDragView()
        view.setBackgroundColor(ColorUtils2.getAttrColor(context, ColorAttrs.panelBackgroundColor))
        // initToolbar must run before enableButton, which reaches the positive item through the
        // toolbar's menu.
        initToolbar()
        initOutSideViewClickListener()
        initPreference()
        initOnBackKeyListener()
        enableButton(POSITIVE_BOTTOM, defaultEnable)
    }

    private fun initPreference() {
        AppLog.d(TAG, "initPreference $mSecondPreference")
        childFragmentManager.beginTransaction().replace(
            contentResId, mSecondPreference, FRAGMENT_ITEM_TAG
        ).commit()
    }

    private fun initToolbar() {
        toolbar.visibility = View.INVISIBLE
        if (!fromCardEdit) {
            // In normal mode the positive item saves; in card-edit mode its click does nothing,
            // because onChecked saves directly.
            toolbar.setupToolbar(toolbar.context.getString(AppStrings.selectMemberTitle), { dismissPanel() }) { onSave() }
            toolbar.menu.findItem(CommonIdRes.menuPositive).setTitle(StringIds.confirmText)
        } else {
            toolbar.setupToolbar(toolbar.context.getString(AppStrings.selectMemberTitle), { dismissPanel() }) { }
            toolbar.menu.findItem(CommonIdRes.menuPositive).setIcon(MemberResources.icon)
        }
        toolbar.setIsTitleCenterStyle(true)
        val params = toolbar.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = 0
        toolbar.layoutParams = params
        this.toolbar = toolbar
    }

    fun enableButton(which: Int, enabled: Boolean) {
        when (which) {
            POSITIVE_BOTTOM -> this.toolbar?.menu?.findItem(CommonIdRes.menuPositive)?.isEnabled = enabled
            // Any value other than POSITIVE_BOTTOM or NEGATIVE_BOTTOM is ignored. The positive
            // case does nothing if the toolbar is null.
            NEGATIVE_BOTTOM -> draggableLinearLayout.getBtnBarLayout().findViewById<Button>(android.R.id.button2).isEnabled = enabled
        }
    }

    override fun onChecked(position: Int, checked: Boolean, data: SelectMemberItemData) {
        if (checked) {
            selectedData = data
        }

        // Example: checking then unchecking item A in normal mode disables the positive item while
        // selectedData still holds A.
        if (!fromCardEdit) {
            MemberCardDialogManager.setSelectedItem(position, checked, data)
            enableButton(POSITIVE_BOTTOM, checked)
        } else {
            onSave()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        itemDataList = mutableListOf()
        arguments?.getParcelableArrayList<SelectMemberItemData>(KEY_DATA_LIST)?.forEach {
            itemDataList.add(it)
        }
        fromCardEdit = arguments?.getBoolean(KEY_FROM_CARD_EDIT,false) ?: false
        isSelfManager = arguments?.getBoolean(KEY_IS_SELF_MANAGER,false) ?: false
        AppLog.d(TAG,"onCreate data count:${itemDataList.size} fromCardEdit：$fromCardEdit")
    }

    override fun onResume() {
        super.onResume()
        // Posted, so the divider check runs later from the view's message queue rather than inside
        // onResume.
        draggableLinearLayout.post {
            draggableLinearLayout.setDividerVisibility(mSecondPreference.canScroll())
        }
    }

    private fun onCancel() {
        lifecycleScope.launch { MemberCardDialogManager.onButtonClicked(NEGATIVE_BOTTOM)
            dismissPanel()
            activity?.finish()
        }
    }

    private fun onSave(){
        lifecycleScope.launch {
            if (fromCardEdit) {
                // parentFragment is the bottom sheet, so the listener is looked up one level
                // higher. With no selection, or a null familyMemberOV, no callback is made but the
                // panel still closes.
                selectedData?.familyMemberOV?.let {
                    (parentFragment?.parentFragment as? SaveClickListener)?.onSaveClicked(it)
                }
                dismissPanel()
                return@launch
            }

            // The POSITIVE_BOTTOM result is reported before the activity finishes and the panel is
            // dismissed.
            MemberCardDialogManager.onButtonClicked(POSITIVE_BOTTOM)
            activity?.finish()
            dismissPanel()
        }
    }

    fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    fun setDefaultPositiveEnabled(defaultEnabled: Boolean) {
        defaultEnable = defaultEnabled
    }
    fun setOnAddMemberClickListener(listener: () -> Unit) {
        // Goes to whichever child instance the field holds at call time. initView may swap that
        // instance for one found by tag.
        mSecondPreference.setOnAddMemberClickListener(listener)
    }
}
