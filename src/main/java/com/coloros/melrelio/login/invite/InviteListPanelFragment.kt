/*
 * Shows pending invites in a bottom sheet panel. A list passed in the fragment arguments is shown
 * by a RecyclerView with one header row on top, and each row lets the user refuse or accept. Taps
 * call ignoreInvite or acceptInvite plus cancelNotification on the activity-scoped LoginViewModel.
 * The panel observes that model's result events and familyIdLiveData, and removes every invite of
 * the reported family from the shared list. initView builds the binding, adapter and list first,
 * then sets up the toolbar, observers and the list's bottom margin, which is recomputed on each
 * configuration change.
 */
package com.coloros.melrelio.login.invite

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources2.Dimens
import app.resources2.InviteStringRes
import com.coloros.melrelio.account.databinding.DialogBottomSheetInviteListBinding
import com.coloros.melrelio.account.databinding.HeadMultiInviteBinding
import com.coloros.melrelio.account.databinding.ItemMultiInviteBinding
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.platform.usercenter.tools.ui.DisplayUtil

/**
 * 展示邀请列表界面
 */
class InviteListPanelFragment : Hilt_InviteListPanelFragment() {
    companion object {
        private const val TAG = "InviteListPanelFragment"

        /**
         * Bottom margins of the list in dp: 16 in multi-window mode and 65 otherwise. They are
         * converted to pixels in updateInviteListBottom.
         */
        private const val BOTTOM_MARGIN_SMALL = 16f
        private const val BOTTOM_MARGIN_LARGE = 65f
        /**
         * Argument key under which initView reads the parcelable invite list.
         */
        private const val INVITE_LIST = "invite_list"
    }

    private val viewModel: LoginViewModel by activityViewModels()
    private lateinit var binding: DialogBottomSheetInviteListBinding

    /**
     * Same list instance handed to the adapter; updateInviteList removes entries from it in place.
     * Stays null when the arguments carry no list.
     */
    private var inviteList: ArrayList<InviteBean>? = null
    private var adapter: InviteListAdapter? = null

    /**
     * Row 0 is a header and rows 1..n are the invites, so every adapter position is one ahead of
     * its list index.
     */
    class InviteListAdapter(
        private val onRefuseClickListener: (Int, InviteBean) -> Unit,
        private val onAcceptClickListener: (InviteBean) -> Unit
    ) : ListAdapter<InviteBean, RecyclerView.ViewHolder>(DiffCallback()) {
        companion object {
            private const val VIEW_TYPE_HEAD: Int = 0
            private const val VIEW_TYPE_INVITE: Int = 1
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> VIEW_TYPE_HEAD
                else -> VIEW_TYPE_INVITE
            }
        }

        /**
         * Adds one row for the header, so an empty list still shows one row; for example, 3
         * invites give 4 rows.
         */
        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_HEAD) {
                val headInviteBinding = HeadMultiInviteBinding.inflate(parent.inflater, parent, false)
                HeadViewHolder(headInviteBinding)
            } else {
                val itemInviteBinding = ItemMultiInviteBinding.inflate(parent.inflater, parent, false)
                InviteViewHolder(itemInviteBinding, onRefuseClickListener, onAcceptClickListener)
            }
        }

        /**
         * Only invite rows are bound, since the header has no data. Position 2 binds list item 1
         * and hands index 1 to the refuse listener.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is InviteViewHolder) {
                val index = position - 1
                holder.bind(index, getItem(index))
            }
        }

        class HeadViewHolder(private val binding: HeadMultiInviteBinding): RecyclerView.ViewHolder(binding.root)

        class InviteViewHolder(
            private val binding: ItemMultiInviteBinding,
            private val onRefuseClickListener: (Int, InviteBean) -> Unit,
            private val onAcceptClickListener: (InviteBean) -> Unit
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Listeners are set again on each bind, so a recycled holder always acts on the item
             * it now shows. Tapping statusText refuses and tapping titleText accepts.
             */
            fun bind(position: Int, inviteBean: InviteBean) {
                binding.detailText.text = inviteBean.userName
                binding.subtitleText.text = itemView.context.getString(InviteStringRes.INVITE_FROM_FORMAT, inviteBean.userName)
                binding.statusText.setOnClickListener {
                    onRefuseClickListener.invoke(position, inviteBean)
                }
                binding.titleText.setOnClickListener {
                    onAcceptClickListener.invoke(inviteBean)
                }
            }
        }

        /**
         * Items count as the same only when they are the same object; contents match when familyId
         * and userId are equal.
         */
        private class DiffCallback : DiffUtil.ItemCallback<InviteBean>() {
            override fun areItemsTheSame(oldItem: InviteBean, newItem: InviteBean): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: InviteBean, newItem: InviteBean): Boolean {
                return oldItem.familyId == newItem.familyId && oldItem.userId == newItem.userId
            }
        }
    }

    /**
     * Adds the given pixel space to the left, right and bottom of every row, and none above it.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
        }
    }

    private fun initToolbar() {
        getToolbar().apply {
            visibility = View.VISIBLE
            this.title = getString(InviteStringRes.INVITE_TITLE)
            setIsTitleCenterStyle(true)
        }
    }

    private fun initObserver() {
        // Each event is cleared before observing, so a value left in the activity-scoped model by
        // an earlier panel is not delivered as soon as observe starts.
        viewModel.ignoreResultEvent.setValue(null)
        viewModel.ignoreResultEvent.observe(this) {
            it?.let {
                // Result 0 closes the panel. Result 2001023 removes that family's invites and
                // shows the invalid-invite toast. Other codes are ignored.
                when (it.resultCode) {
                    0 -> {
                        dismiss()
                    }
                    2001023 -> {
                        updateInviteList(it.familyId)
                        CancelPrevToast.showToastRes(requireContext(), InviteStringRes.INVITE_INVALID)
                    }
                }
            }
        }

        viewModel.inviteResultEvent.setValue(null)
        viewModel.inviteResultEvent.observe(this) {
            it?.let {
                when (it.resultCode) {
                    // After an accept, either of these codes removes the family's invites from the
                    // list.
                    0, 2001023 -> {
                        updateInviteList(it.familyId)
                    }
                }
            }
        }

        viewModel.familyIdLiveData.value = 0L
        // A value above 0 removes that family's invites. The value is then set back to 0 so the
        // same id is not handled twice, and 0 itself fails the check.
        viewModel.familyIdLiveData.observe(this) {
            if (it > 0L) {
                updateInviteList(it)
                viewModel.familyIdLiveData.postValue(0L)
            }
        }
    }

    /**
     * Walks the list with an iterator so entries can be removed while looping. Every invite whose
     * familyId matches is removed, so several invites from one family drop at once. Does nothing
     * when no list was given.
     */
    private fun updateInviteList(familyId: Long) {
        inviteList?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val inviteBean = iterator.next()
                if (inviteBean.familyId == familyId) {
                    iterator.remove()
                }
            }
            // This list is the same instance the adapter was given, so removal changes it in
            // place. A full rebind is then needed because submitting the same instance again would
            // be ignored. If no entry remains, the panel closes and inviteIdEvent is
            // reset to 0.
            if (it.isEmpty()) {
                dismiss()
                viewModel.inviteIdEvent.postValue(0L)
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Closes the enclosing bottom sheet; if the parent is not a COUIBottomSheetDialogFragment,
     * nothing happens.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun updateInviteListBottom() {
        // Picks the smaller margin in multi-window mode and the larger one otherwise.
        val bottomMargin = if (requireActivity().isInMultiWindowMode) {
            DisplayUtil.dip2px(requireContext(), BOTTOM_MARGIN_SMALL)
        } else {
            DisplayUtil.dip2px(requireContext(), BOTTOM_MARGIN_LARGE)
        }
        (binding.recyclerView.layoutParams as RelativeLayout.LayoutParams).apply {
            this.bottomMargin = bottomMargin
        }.also {
            // Assigning the params back to the view makes it apply the new margin.
            binding.recyclerView.layoutParams = it
        }
    }

    override fun initView(view: View?) {
        view?.let {
            hideDragView()
            // Inflates the panel layout into contentView; the binding must exist before the later
            // setup calls read it.
            binding = DialogBottomSheetInviteListBinding.inflate(it.inflater, contentView as? ViewGroup, true)
            // Read before the adapter is built so the same list instance is both submitted and
            // later edited by updateInviteList.
            inviteList = arguments?.getParcelableArrayList(INVITE_LIST)

            adapter = InviteListAdapter({ _, inviteBean ->
                viewModel.ignoreInvite(inviteBean.familyId, inviteBean.inviteChannel)
                viewModel.cancelNotification(inviteBean.familyId)
            }, { inviteBean ->
                viewModel.acceptInvite(inviteBean.familyId, inviteBean.inviteChannel)
                viewModel.cancelNotification(inviteBean.familyId)
            }).apply {
                // Without arguments the adapter gets no list and shows only the header.
                inviteList?.let {
                    submitList(it)
                }
            }

            binding.recyclerView.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.addItemDecoration(SpacesItemDecoration(requireContext().resources.getDimensionPixelSize(
                    Dimens.SPACING)))
                // The adapter is attached in a posted runnable, so it is set on a later turn of
                // the main thread rather than inside initView.
                recyclerView.post {
                    recyclerView.adapter = adapter
                }
            }
        }
        initToolbar()
        initObserver()
        updateInviteListBottom()
    }

    /**
     * Multi-window mode can change along with the configuration, so the bottom margin is
     * recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateInviteListBottom()
    }
}
