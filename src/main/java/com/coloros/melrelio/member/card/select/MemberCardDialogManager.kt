/*
 * Lets the user pick a family member and turns the pick into a member card for a widget.
 * showSelectMember reads members on the IO dispatcher, waits DELAY_TIME ms, then on the main
 * thread either runs addMember when the list is empty or shows a SelectMemberPanelFragment inside
 * a bottom sheet. The singleton keeps the widget code, the current selection and the shown panel
 * between calls. setSelectedItem must run before onButtonClicked(0), which passes the selected
 * member and the stored widget code to MemberCardManager.
 */
package com.coloros.melrelio.member.card.select

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.card.MemberCardManager
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MemberCardDialogManager {

    private const val TAG = "MemberCardDialogManager"
    private const val DELAY_TIME = 32L
    private var dataList: List<SelectMemberItemData>? = null
    private var widgetCode: String? = null
    private var selectedIndex = 0
    private var selectedData: SelectMemberItemData? = null
    private var panelFragment: SelectMemberPanelFragment? = null

    /**
     * Only a checked event changes the selection. An uncheck leaves the earlier choice in place,
     * so the last checked item wins.
     */
    fun setSelectedItem(index: Int, isChecked: Boolean, data: SelectMemberItemData) {
        if (isChecked) {
            selectedIndex = index
            selectedData = data
        }
    }

    /**
     * Only witch 0 acts; other values are just logged. Nothing happens if nothing was selected or
     * the selected item has no familyMemberOV.
     */
    suspend fun onButtonClicked(witch: Int) {
        AppLog.d(TAG, "onButtonClicked $witch")
        when (witch) {
            0 -> {
                selectedData?.familyMemberOV?.let {
                    val currentWidgetCode = widgetCode
                    // widgetCode stays null until showSelectMemberDialog has run once.
                    if (currentWidgetCode == null) {
                        AppLog.i(TAG, "widgetCode is null!")
                        return
                    }
                    addMemberCard(it, currentWidgetCode)
                }
            }
        }
    }


    fun showSelectMember(activity: FragmentActivity?, widgetCode: String, isSelfManager: Boolean, addMember: () -> Unit, onAddMemberClick: () -> Unit) {
        AppLog.i(TAG, "showSelectMember $activity $widgetCode")
        // With a null activity nothing is launched. The coroutine is bound to the activity's
        // lifecycle.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            val dataList = buildSelectMemberItems()
            delay(DELAY_TIME)
            withContext(Dispatchers.Main) {
                panelFragment = showSelectMemberDialog(activity, dataList, widgetCode, isSelfManager, addMember, onAddMemberClick)
            }
        }
    }

    /**
     * Keeps only members whose isInFamily is true. A member with a card row of the same familyId
     * and userId is marked added and checked. For example, if A and B are in the family and only A
     * has a card, A comes back checked and B unchecked.
     */
    fun buildSelectMemberItems(memberCardInfo: CardMemberInfo? = null): List<SelectMemberItemData> {
        val familyId = SingletonRepository.getInstance().lastLoginTime.value.toString()
        val allMemberList = AppDatabase.getDatabase(BaseApplication.getAppContext()).familyMemberDao().findMembers(familyId)
        // The !! throws if the DAO returns null. The copy is mutable so that matched rows can be
        // removed.
        val existedMemberList = AppDatabase.getDatabase(BaseApplication.getAppContext()).cardMemberDao().getAll()!!.toMutableList()

        val dataList = mutableListOf<SelectMemberItemData>()
        val inFamilyMemberOVList = allMemberList.filter { it.isInFamily() }
        inFamilyMemberOVList.forEach { member ->
            var existedMember: CardMemberInfo? = null
            var isMemberExisted = false
            // If several card rows match, the last one wins.
            existedMemberList.forEach { cardMember ->
                if (member.familyId == cardMember.familyId && member.userId == cardMember.userId) {
                    existedMember = cardMember
                    isMemberExisted = true
                }
            }

            // The matched row is dropped so later members scan a shorter list.
            existedMember?.let { existedMemberList.remove(it) }

            // With the default null argument no item is marked as self.
            val isSelf = memberCardInfo?.let { member.userId == it.userId } ?: false
            val item = SelectMemberItemData(member, added = isMemberExisted)
            if (item.added) {
                item.checked.set(true)
            }
            if (isSelf) {
                item.isSelf.set(true)
            }

            dataList.add(item)
        }

        return dataList
    }


    fun dismiss(){
        panelFragment?.dismissPanel()
    }

    private fun showSelectMemberDialog(activity: FragmentActivity?, dataList: List<SelectMemberItemData>, widgetCode: String, isSelfManager: Boolean, addMember: () -> Unit, onAddMemberClick: () -> Unit): SelectMemberPanelFragment? {
        // The widget code is stored before the null-activity check, so onButtonClicked can still
        // use it when no panel was shown.
        this.dataList = dataList
        this.widgetCode = widgetCode

        if (activity == null) {
            return null
        }

        // An empty list hands off to addMember and returns null, which clears panelFragment so
        // dismiss does nothing.
        return if (dataList.isEmpty()) {
            addMember()
            null
        } else {
            SelectMemberPanelFragment().apply {
                // The add-member listener is attached DELAY_TIME ms later on the main thread,
                // after showPanel has already requested the sheet.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    delay(DELAY_TIME)
                    withContext(Dispatchers.Main) {
                        setOnAddMemberClickListener(onAddMemberClick)
                    }
                }

                bindArguments(dataList, isSelfManager)
                showPanel(activity, this)
            }
        }

    }


    private fun SelectMemberPanelFragment.bindArguments(dataList: List<SelectMemberItemData>, isSelfManager: Boolean) {
        val arguments = Bundle()
        // putParcelableArrayList needs an ArrayList, so the items are copied into one.
        arguments.putParcelableArrayList("key_data_list", ArrayList<SelectMemberItemData>().apply { addAll(dataList) })
        arguments.putBoolean("key_is_self_manager", isSelfManager)
        this.arguments = arguments
        // The positive button starts disabled.
        setDefaultPositiveEnabled(false)
    }

    private fun showPanel(activity: FragmentActivity, panelFragment: COUIPanelFragment) {
        val tag = "select_member_frag_home"
        // Dismissing any sheet under the same tag keeps only one select sheet on screen.
        val oldPanelFragment = activity.supportFragmentManager.findFragmentByTag(tag) as? COUIBottomSheetDialogFragment
        oldPanelFragment?.dismiss()
        val bottomSheetDialogFragment = COUIBottomSheetDialogFragment()
        bottomSheetDialogFragment.setMainPanelFragment(panelFragment)
        // show throws IllegalStateException once the activity state is saved. The error is logged,
        // but the panel is still returned and stored.
        try {
            bottomSheetDialogFragment.show(activity.supportFragmentManager, tag)
        } catch (e: IllegalStateException) {
            AppLog.e(TAG, "showPermissionPanelFragment exception:$e")
        }

    }


    suspend fun addMemberCard(familyMember: FamilyMemberOV, widgetCode: String) {
        MemberCardManager.getInstance().onAddRefreshMemberCardInfo(widgetCode, familyMember)
    }
}
