/*
 * Hosts the member selection list: it takes the items and two display flags from its arguments,
 * feeds them to a SelectMemberItemAdapter in a list that does not scroll by itself, and forwards
 * each tap to a parent SelectMemberPanelFragment. The arguments are read in onCreate, before
 * onViewCreated, because initView uses the flags to decide whether the add-member row is shown.
 * After the first bind it observes the member table for the current group. It swaps fresh member
 * records into the existing items, keeping their checked and added state, and then rebinds.
 */
package com.coloros.melrelio.member.card.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.databinding.FragmentSelectMemberItemBinding
import com.platform.usercenter.tools.ui.DisplayUtil

class SelectMemberItemFragment : Fragment(), SelectMemberItemAdapter.OnCheckedListener {

    /**
     * This is the same list instance the adapter holds after initData, so in-place edits made by
     * the observer reach the adapter.
     */
    private var members: MutableList<SelectMemberItemData> = mutableListOf()
    private var fromCardEdit: Boolean = false
    private var isSelfManager = false
    private val adapter: SelectMemberItemAdapter = SelectMemberItemAdapter()
    lateinit var binding: FragmentSelectMemberItemBinding
    private var onAddMemberClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        members = mutableListOf()
        // Missing arguments or a missing list leave members empty.
        arguments?.getParcelableArrayList<SelectMemberItemData>("key_data_list")?.forEach {
            members.add(it)
        }
        // getBoolean gives false for an absent key, and the elvis covers null arguments.
        fromCardEdit =
            arguments?.getBoolean("key_from_card_edit")
                ?: false
        isSelfManager =
            arguments?.getBoolean("key_is_self_manager") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectMemberItemBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        initData()
    }

    private fun initData() {
        adapter.setOnCheckedListener(this)
        adapter.items = members
        adapter.fromCardEdit = fromCardEdit
        adapter.notifyDataSetChanged()

        observeMembers()
    }

    private fun initView() {
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll
        // through its own gestures.
        binding.tagList.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.tagList.adapter = adapter

        val context = context
        if (fromCardEdit || !isSelfManager) { // 如果是编辑卡片，或者不是成员管理者，不展示添加项，移动下tagList
            binding.contentLayout.visibility = View.GONE
            // The cast needs tagList's parent to be a LinearLayout. Only the bottom margin is set,
            // to 32 dp converted to pixels.
            val layoutParams = binding.tagList.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dp2px(context, 32))
            binding.tagList.layoutParams = layoutParams
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            // Does nothing until setOnAddMemberClickListener has supplied a callback.
            binding.contentLayout.setOnClickListener { onAddMemberClick?.invoke() }
        }
    }

    fun observeMembers() {
        val context = context ?: return
        // The value of lastLoginTime is used as the group id. Null is read as 0, and 0 returns
        // here without observing.
        val groupId: Long = SingletonRepository.getInstance().lastLoginTime.value ?: 0
        if (groupId == 0L) {
            return
        }
        AppDatabase.getInstance(context).familyMemberDao().findMembersLive(groupId.toString())
            .observe(viewLifecycleOwner) {
                AppLog.i2(TAG, "observeMemberList member list change")
                var isChanged = false
                // Matches each item to a live record by both familyId and userId and replaces only
                // the member record, so checked, added and isSelf stay as they were. Live records
                // with no matching item are not added, and items with no match are kept. Example:
                // with 3 items and 2 matches, both matched items are replaced and one rebind
                // follows.
                members.forEachIndexed { _, item ->
                    for (member in it) {
                        if (item.familyMemberOV?.familyId == member.familyId &&
                            item.familyMemberOV?.userId == member.userId
                        ) {
                            item.familyMemberOV = member
                            isChanged = true
                            break
                        }
                    }
                }
                // isChanged is true whenever any match was found, even if the record itself is
                // unchanged.
                if (isChanged) {
                    adapter.items = members
                    adapter.notifyDataSetChanged()
                }
            }
    }

    fun canScroll(): Boolean {
        // -1 checks upward and 1 checks downward; the result is true if either direction has room.
        return binding.tagList.canScrollVertically(-1) || binding.tagList.canScrollVertically(
            1
        )
    }

    companion object {
        private const val TAG = "SelectMemberItemFragment"
    }

    fun setOnAddMemberClickListener(listener: (() -> Unit)?) {
        onAddMemberClick = listener
    }

    /**
     * Forwarded only when the parent fragment is a SelectMemberPanelFragment; otherwise the tap is
     * not reported.
     */
    override fun onChecked(position: Int, isChecked: Boolean, data: SelectMemberItemData) {
        (parentFragment as? SelectMemberPanelFragment)?.onChecked(position, isChecked, data)
    }
}
