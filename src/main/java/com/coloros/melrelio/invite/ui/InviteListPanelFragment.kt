/*
 * A list of pending family invites shown inside a bottom-sheet panel, with refuse and accept
 * buttons on each row. Refuse removes the invite from the argument list, remembers its row and
 * asks the shared LoginViewModel to refuse it. A joinResult of true then either closes the panel
 * (if no invites remain) or refreshes the rows. Accept asks the view model to accept the invite
 * and closes the panel at once. Both paths cancel the invite's notification by familyId.
 */
package com.coloros.melrelio.invite.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.groupmanager.data.InviteBean
import com.coloros.melrelio.databinding.DialogBottomSheetInviteListBinding
import com.coloros.melrelio.databinding.ItemMultiInviteBinding
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.melrelio.notification.manager.NotificationManagerHelper
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment

class InviteListPanelFragment : Hilt_InviteListPanelFragment() {

    companion object {
        private const val TAG = "InviteListPanelFragment"
        private const val INVITE_LIST = "invite_list"
    }

    private lateinit var binding: DialogBottomSheetInviteListBinding

    /**
     * The view model is scoped to the host activity, so joinResult and currentFamilyId are shared
     * with the activity's other users.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private var adapter: InviteListAdapter? = null

    override fun initView(view: View?) {
        view?.let {
            binding = DialogBottomSheetInviteListBinding.inflate(it.inflater, contentView as? ViewGroup, true)

            // The same list object is later passed to submitList. The remove in the refuse
            // callback therefore changes the list the adapter was given, and removeData only
            // notifies.
            val sourceList = arguments?.getParcelableArrayList<InviteBean>(INVITE_LIST)
            // Position of the refusal still awaiting a result, if any.
            var pendingPos: Int? = null

            // The invite is removed before pendingPos is set. This way, the observer's isEmpty
            // check already reflects the refusal. Example: refusing row 1 of two invites leaves
            // size 1 and pendingPos 1, so a true result calls removeData(1).
            adapter = InviteListAdapter({ pos, invite ->
                sourceList?.remove(invite)
                pendingPos = pos
                viewModel.refuseInvite(invite.familyId)
                NotificationManagerHelper.cancelNotification(invite.familyId)
            }, { invite ->
                viewModel.acceptInvite(invite.familyId)
                NotificationManagerHelper.cancelNotification(invite.familyId)
                dismiss()
            })
            // Registered once, tied to this fragment's lifecycle. Acts only when joinResult
            // reports true while a refusal is pending.
            viewModel.joinResult().observe(this) {
                val pos = pendingPos
                if (it && pos != null) {
                    // pendingPos is cleared so that a later true result with no new refusal does
                    // nothing.
                    pendingPos = null
                    sourceList?.let {
                        if (it.isEmpty()) {
                            // When the last invite has been refused, the panel is closed and
                            // currentFamilyId is reset to 0.
                            dismiss()
                            viewModel.currentFamilyId().postValue(0)
                        } else {
                            removeData(pos)
                        }
                    }
                }
            }
            // A null argument list leaves the adapter with no rows.
            sourceList?.let { adapter?.submitList(it) }

            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.addItemDecoration(SpacesItemDecoration(
                requireContext().resources.getDimensionPixelSize(R.dimen.space_item_decoration)))
            // The adapter is attached in a posted runnable, after the layout manager and
            // decoration, so it happens on a later pass of the main thread's message queue.
            binding.recyclerView.post {
                binding.recyclerView.adapter = adapter
            }
        }
        initToolbar()
    }

    private fun initToolbar() {
        with(getToolbar()) {
            visibility = View.VISIBLE
            title = getString(R.string.login_page_join_family_title)
            setIsTitleCenterStyle(true)
        }
    }

    /**
     * This closes the parent bottom sheet, not this fragment alone. It does nothing when the
     * parent is not a COUIBottomSheetDialogFragment.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * After notifyItemRemoved, the full notifyDataSetChanged rebinds every row. As a result, each
     * holder's captured position matches the shortened list.
     */
    private fun removeData(pos: Int) {
        adapter?.notifyItemRemoved(pos)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Example with space 16: each row gets 16 on the left, right and bottom. Only the row at
     * adapter position 0 also gets a top of 16, so neighbouring rows are 16 apart rather than 32.
     */
    class SpacesItemDecoration(private val space: Int, ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            with(outRect) {
                left = space
                right = space
                bottom = space

                if (parent.getChildAdapterPosition(view) == 0) {
                    top = space
                }
            }
        }
    }

    class InviteListAdapter(
        private val onRefuseClickListener: (Int, InviteBean) -> Unit,
        private val onAcceptClickListener: (InviteBean) -> Unit,
    ) : ListAdapter<InviteBean, InviteListAdapter.InviteViewHolder>(InviteItemDiffCallback()) {

        private class InviteItemDiffCallback :
            DiffUtil.ItemCallback<InviteBean>() {

            override fun areItemsTheSame(oldItem: InviteBean, newItem: InviteBean): Boolean {
                // Items match only when they are the same object. Contents compare familyId and
                // userId, not the userName that the row displays.
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: InviteBean, newItem: InviteBean): Boolean {
                return oldItem.familyId == newItem.familyId && oldItem.userId == newItem.userId
            }
        }

        override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
            holder.bind(position, getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
            val binding = ItemMultiInviteBinding.inflate(parent.inflater, parent, false)
            return InviteViewHolder(binding, onRefuseClickListener, onAcceptClickListener)
        }


        class InviteViewHolder constructor(private val binding: ItemMultiInviteBinding,
                                           val onRefuseClickListener: (Int, InviteBean) -> Unit,
                                           val onAcceptClickListener: (InviteBean) -> Unit,
        ) : RecyclerView.ViewHolder(binding.root) {
            /**
             * The position is captured at bind time, so a click reports the position from the last
             * bind rather than the holder's current adapter position.
             */
            fun bind(position: Int, item: InviteBean) {
                binding.inviteTitle.text = item.userName
                binding.inviteContent.text = itemView.context.getString(R.string.login_page_tv_invite_content, item.userName)
                binding.refuse.setOnClickListener {
                    onRefuseClickListener(position, item)
                }
                binding.add.setOnClickListener {
                    onAcceptClickListener(item)
                }
            }
        }
    }
}
