/*
 * Binds the home family-member section: an empty list shows a no-member list, otherwise a
 * non-scrolling grid whose content is built from the members. viewModel.isFirstLoad is the shared
 * collapse flag. When it is true the grid is trimmed to a fixed count plus a ShowAllMemberInfo
 * tile. When it is false all members are shown, plus AddMemberInfo for managers. The adapter
 * callback clears the flag and the collapse click sets it, and each then rebinds with the stored
 * list. Every build also compares follow status against DataStore and pushes the visible count to
 * ShareDataTipManager.
 */
package com.coloros.melrelio.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.coloros.melrelio.R
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.setVisibilityIfChanged
import com.coloros.melrelio.common.recyclerview.BindableViewHolder
import com.coloros.melrelio.databinding.ItemHomeMembersBinding
import com.coloros.melrelio.home.viewmodel.HomeViewModel
import com.coloros.melrelio.widget.CanCloseScrollGridLayoutManager
import itemtitle.bindTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys

class HomeMembersViewHolder(private val binding: ItemHomeMembersBinding, val viewModel: HomeViewModel, private val isManager: Boolean) : BindableViewHolder<List<MemberInfo>>(binding.root), View.OnClickListener {
    private var members: List<MemberInfo> = emptyList()
    /**
     * Column count and limits come from resources, but bind overwrites them when notifications are
     * enabled, and nothing sets them back afterwards.
     */
    private var columnCount = context.resources.getInteger(R.integer.members_column_count)
    private var membersColumnMaxCount = context.resources.getInteger(R.integer.members_column_max_count)
    private var notManagerColumnMaxCount = context.resources.getInteger(R.integer.not_manager_members_column_max_count)

    /**
     * Tapping in the adapter expands the section: it clears isFirstLoad and rebinds the last list
     * stored by bind.
     */
    private val memberAdapter: HomeMemberAdapter by lazy {
        HomeMemberAdapter(emptyList(), viewModel) {
            viewModel.isFirstLoad = false
            bind(members)
        }
    }

    private val noMemberAdapter: NoMemberAdapter by lazy {
        NoMemberAdapter(viewModel)
    }

    init {
        binding.collapse.setOnClickListener(this)
        binding.collapseIcon.setOnClickListener(this)
        binding.title.bindTitle(R.string.my_family, 0, false, null)
        //设置水平滚动
        binding.rvFamilyMember.shouldScrollHorizontal = true
    }

    /**
     * Empty state hides the collapse controls, switches to a linear list, and attaches
     * noMemberAdapter only if it is not already attached.
     */
    private fun showNoMembers() {
        binding.collapse.setVisibilityIfChanged(View.GONE)
        binding.collapseIcon.setVisibilityIfChanged(View.GONE)
        binding.rvFamilyMember.layoutManager = LinearLayoutManager(context)
        if (binding.rvFamilyMember.adapter != noMemberAdapter) {
            binding.rvFamilyMember.adapter = noMemberAdapter
        }
    }

    /**
     * Per member, the stored flag (default true when absent) is compared with isFollowed: stored
     * false and followed gives 1, stored true and not followed gives 2 and persists false in the
     * background, otherwise 0.
     */
    private fun updateFollowStatus(isFirstLoad: Boolean, showCount: Int) {
        ShowAllMemberInfo.isEmergency = false
        ShowAllMemberInfo.isFollowed = false
        ShowAllMemberInfo.followStatusChange = 0
        // The ShowAllMemberInfo flags were reset just above, so they only describe members hidden
        // behind the show-all tile. For example, with showCount 7 and 10 members, those are
        // indexes 7 to 9, and only while collapsed.
        members.forEachIndexed { index, member ->
            val currentFollowStatus = getDataStore().readBooleanSyncOrDefault(booleanPreferencesKey(PreferenceKeys.followStatusKey.name + ":" + member.memberId), true)
            if (!currentFollowStatus and member.isFollowed) {
                member.followStatusChange = 1
            } else if (currentFollowStatus and !member.isFollowed) {
                member.followStatusChange = 2
                GlobalScope.launch(Dispatchers.IO) {
                    getDataStore().saveData(booleanPreferencesKey(PreferenceKeys.followStatusKey.name + ":" + member.memberId), false)
                }
            } else {
                member.followStatusChange = 0
            }
            if (isFirstLoad && index >= showCount) {
                if (member.isEmergency) {
                    ShowAllMemberInfo.isEmergency = true
                }
                if (member.isFollowed) {
                    ShowAllMemberInfo.isFollowed = true
                }
                //判断关注状态是否有变更
                if (member.followStatusChange == 1) {
                    ShowAllMemberInfo.followStatusChange = member.followStatusChange
                }
            }
        }
        // Collapsed, only showCount members are visible; expanded, all of them are.
        ShareDataTipManager.updateMembers(members, if (!isFirstLoad) members.size else showCount)
    }

    /**
     * Example: with size 7, 5 members and a manager, the result is the 5 members plus
     * AddMemberInfo. With 10 members while collapsed, it is the first membersColumnMaxCount
     * members plus ShowAllMemberInfo. Expanded, it is all 10, plus AddMemberInfo if isManager.
     */
    private fun buildDisplayList(members: List<MemberInfo>, size: Int, isManager: Boolean): MutableList<MemberInfo> {
        val showList = mutableListOf<MemberInfo>()
        if (members.size <= size) {
            showList.addAll(members)
            //设备管理员才可以添加
            if (isManager) {
                showList.add(AddMemberInfo)
            }
        } else {
            if (viewModel.isFirstLoad) {
                showList.addAll(members.subList(0, membersColumnMaxCount))
                showList.add(ShowAllMemberInfo)
            } else {
                showList.addAll(members)
                if (isManager) {
                    showList.add(AddMemberInfo)
                }
            }
        }
        // The visible count passed here matches the trimming above, so hidden-member flags start
        // at the first hidden index.
        updateFollowStatus(viewModel.isFirstLoad, if (members.size <= size) members.size else membersColumnMaxCount)
        return showList
    }

    override fun bind(members: List<MemberInfo>) {
        this.members = members
        if (this.members.isEmpty()) {
            showNoMembers()
            return
        } else if (viewModel.isNotifyEnable) {
            columnCount = 4
            membersColumnMaxCount = 7
            notManagerColumnMaxCount = 8
            binding.rvFamilyMember.setPercentIndentEnabled(false)
            binding.rvFamilyMember.layoutManager = CanCloseScrollGridLayoutManager(context, columnCount).apply {
                setVerticalScrollEnabled(false)
                setHorizontalScrollEnabled(false)
            }
        } else {
            binding.rvFamilyMember.setPercentIndentEnabled(false)
            binding.rvFamilyMember.layoutManager = CanCloseScrollGridLayoutManager(context, columnCount).apply {
                setVerticalScrollEnabled(false)
                setHorizontalScrollEnabled(false)
            }
        }
        // The adapter is reassigned only when it changes, so a rebind does not reset the attached
        // adapter.
        if (this.binding.rvFamilyMember.adapter != memberAdapter) {
            binding.rvFamilyMember.adapter = memberAdapter
        }

        // The collapse controls appear only in the expanded state, since collapsing is their only
        // action.
        if (viewModel.isFirstLoad) {
            binding.collapse.setVisibilityIfChanged(View.GONE)
            binding.collapseIcon.setVisibilityIfChanged(View.GONE)
        } else {
            binding.collapse.setVisibilityIfChanged(View.VISIBLE)
            binding.collapseIcon.setVisibilityIfChanged(View.VISIBLE)
        }

        // The viewer's manager role picks both the limit and whether the add tile is offered.
        val showList = if (viewModel.selfIsManager) {
            buildDisplayList(members, membersColumnMaxCount, true)
        } else {
            buildDisplayList(members, notManagerColumnMaxCount, false)
        }

        memberAdapter.updateMembers(showList)
    }

    /**
     * Collapses back to the trimmed view.
     */
    override fun onClick(view: View?) {
        viewModel.isFirstLoad = true
        bind(members)
    }
}
