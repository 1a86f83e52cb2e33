/*
 * Backs a RecyclerView whose row 0 is an "add member" header and whose rows 1..n show family
 * members, so adapter position p maps to members[p - 1]. Selection is kept twice, as adapter
 * positions in selectedPositions and as member objects in selectedMembers, and the select, toggle
 * and delete methods keep both in step. Row updates go through the payload overload of
 * onBindViewHolder, which either rebinds the row fully or applies a payload and then refreshes its
 * checkbox state, checked layout and divider. setSelectMode switches the header's enabled look and
 * sets the flag that later binds read for checkbox alpha and checked state.
 */
package com.coloros.melrelio.groupmanager.item

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.R
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.ItemAddMemberBinding
import com.coloros.melrelio.databinding.ItemMemberInfoBinding
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.garberex.appcompat.checkbox.COUICheckBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *
 * @Description : RecyclerView多选切换
 *
 */
class DragSelectRecyclerAdapter(
    multiChoices: ArrayList<HomeDataResponse.FamilyMemberVO>,
    private val selectionCallback: SelectionCallback,
    private val scope: CoroutineScope,
    private val hasHeader: Boolean,
    val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference: deleteSelected removes entries from this same list, so the caller's list
     * shrinks too unless setMembers has replaced it.
     */
    private var members = multiChoices
    private var inSelectMode = false

    // -1 while selecting, 1 otherwise
    private var animDirection: Int = 1

    /**
     * Set in onCreateViewHolder before any holder is built; ViewHolder reads it while initialising
     * its padding, so no holder may be created before that assignment.
     */
    private lateinit var context: Context

    /**
     * Only set when the header row is inflated; until then setHeaderEnabled has no container to
     * enable.
     */
    private var headerBinding: ItemAddMemberBinding? = null

    /**
     * Adapter positions (header offset included), not member indexes; an entry for position 3
     * refers to members[2].
     */
    val selectedPositions = HashSet<Int>()
    /**
     * Kept in step with selectedPositions by the select and toggle methods; adding in selectRange
     * only happens when the position was newly added, so repeated ranges don't duplicate members.
     */
    val selectedMembers: ArrayList<HomeDataResponse.FamilyMemberVO> = ArrayList()

    companion object {
        private const val TAG = "DragSelectRecyclerAdapter"

        private const val ITEM_TYPE = 10
        private const val ITEM_TYPE_HEADER = 11

        // Passed as notify payloads; an empty payload list means a full rebind instead.
        private const val ON_BIND_PAYLOAD_CHECK_STATE_FALSE = 0
        private const val ON_BIND_PAYLOAD_CHECK_STATE_TRUE = 1
    }

    interface ItemClickListener {
        fun onHeaderClick()

        fun onItemClick(itemView: View?, position: Int, x: Int, y: Int)
    }

    private val interpolator: TimeInterpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)

    interface SelectionCallback {
        fun onSelectionRemoving(removed: ArrayList<Int>)
        fun isSelecting(): Boolean
    }

    val selectedCount: Int
        get() = selectedPositions.size

    val isHeaderEnabled: Boolean
        get() = hasHeader

    /**
     * One extra row for the header, so an empty member list still yields one row.
     */
    override fun getItemCount() = members.size + 1

    inner class ViewHolder(val binding: ItemMemberInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var boundPosition: Int = 0
        var checkState = 0
        var animState = 0
        var animIndex = 0
        /**
         * Tracks the avatar load for this holder so a recycled holder can drop the load started
         * for its previous member.
         */
        private var avatarJob: Job? = null
        private val padding = context.resources.getDimensionPixelSize(R.dimen.dp8)

        /**
         * Takes a member index (adapter position minus one), not an adapter position.
         */
        fun bindTo(position: Int) {
            // Cancelling first stops an older load from setting the previous member's avatar on
            // this recycled view.
            avatarJob?.cancel()
            val url = members[position].avatarUrl
            avatarJob = scope.launch(Dispatchers.IO) {
                if (url != null) {
                    try {
                        val req = CommonImageLoader.getDrawableRequest(url)
                        val width =
                            context.resources.getDimensionPixelSize(R.dimen.member_info_icon_width)
                        val height =
                            context.resources.getDimensionPixelSize(R.dimen.member_info_icon_height)
                        // Blocks the IO coroutine until the drawable is ready; failures land in
                        // the catch below and leave the old image in place.
                        val drawable = req.override(width, height).submit().get()
                        launch(Dispatchers.Main) {
                            binding.avatar.setImageDrawable(drawable)
                        }
                    } catch (e: Exception) {
                        AppLog.e(TAG, "bindTo exception:$e")
                    }
                } else {
                    // A member with no avatar URL gets the bundled sample avatar, also set on the
                    // main thread.
                    launch(Dispatchers.Main) {
                        binding.avatar.setImageDrawable(context.getDrawable(R.drawable.ic_avatar_sample))
                    }
                }
            }

            // itemCount - 1 is the member count; with one member the row gets the fully rounded
            // background, otherwise index 0 gets the top shape, index itemCount - 2 (the last
            // member) the bottom shape and the rest the middle shape.
            if (itemCount - 1 == 1) {
                binding.root.setBackgroundResource(R.drawable.item_member_bg_full)
                binding.root.setPadding(0, padding, 0, padding)
            } else {
                if (position == 0) {
                    binding.root.setBackgroundResource(R.drawable.item_member_bg_top)
                    binding.root.setPadding(0, padding, 0, 0)
                } else if (position == itemCount - 1 - 1) {
                    binding.root.setBackgroundResource(R.drawable.item_member_bg_bottom)
                    binding.root.setPadding(0, 0, 0, padding)
                } else {
                    binding.root.setBackgroundResource(R.drawable.item_member_bg_middle)
                    binding.root.setPadding(0, 0, 0, 0)
                }
            }
            binding.nameText.text = members[position].userName
            binding.singleNameText.text = members[position].userName
            // Managers show the state label but hide the checkbox and arrow; followed members show
            // a different label with a checkbox; all others show only the single-line name.
            when {
                members[position].isManager -> {
                    binding.stateText.text = context.getString(R.string.family_manager_me)
                    binding.nameText.visibility = View.VISIBLE
                    binding.stateText.visibility = View.VISIBLE
                    binding.singleNameText.visibility = View.INVISIBLE

                    binding.checkBox.visibility = View.INVISIBLE
                    binding.arrow.visibility = View.INVISIBLE
                }
                members[position].isFollow -> {
                    binding.stateText.text = context.getString(R.string.in_the_guardian)
                    binding.nameText.visibility = View.VISIBLE
                    binding.stateText.visibility = View.VISIBLE
                    binding.singleNameText.visibility = View.INVISIBLE

                    binding.checkBox.visibility = View.VISIBLE
                }
                else -> {
                    binding.nameText.visibility = View.INVISIBLE
                    binding.stateText.visibility = View.INVISIBLE
                    binding.singleNameText.visibility = View.VISIBLE

                    binding.checkBox.visibility = View.VISIBLE
                }
            }
            // Checkbox alpha follows inSelectMode at bind time: 0 outside select mode, 1 inside.
            updateCheckboxAlpha(binding.checkBox)
        }
    }

    inner class HeaderViewHolder(private val binding: ItemAddMemberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.container.setOnClickListener {
                listener.onHeaderClick()
            }
        }
    }

    private fun syncDirection(): Boolean {
        return if (selectionCallback.isSelecting()) {
            animDirection = -1
            true
        } else {
            animDirection = 1
            false
        }
    }

    /**
     * Fades the header's text and icon together between 0.15 and 0.85 alpha over 300 ms; enabling
     * runs 0.15 to 0.85, disabling the reverse.
     */
    private fun animateHeader(shouldEnable: Boolean) {
        syncDirection()
        val enableAnim = ObjectAnimator.ofFloat(
            headerBinding?.nameText, "alpha",
            if (shouldEnable) 0.15f else 0.85f,
            if (shouldEnable) 0.85f else 0.15f
        )

        val enableAnimIcon = ObjectAnimator.ofFloat(
            headerBinding?.faceImage, "alpha",
            if (shouldEnable) 0.15f else 0.85f,
            if (shouldEnable) 0.85f else 0.15f
        )

        val animXSet = AnimatorSet()
        animXSet.playTogether(enableAnim, enableAnimIcon)
        animXSet.duration = 300
        animXSet.interpolator = interpolator
        animXSet.start()
    }

    private fun updateCheckboxAlpha(box: COUICheckBox) {
        syncDirection()
        if (!inSelectMode) {
            box.alpha = 0f
        } else {
            box.alpha = 1f
        }
    }

    /**
     * Replaces the list reference and rebinds every row; existing selections are left as they are.
     */
    fun setMembers(data: ArrayList<HomeDataResponse.FamilyMemberVO>) {
        members = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == ITEM_TYPE_HEADER) {
            headerBinding = ItemAddMemberBinding.inflate(LayoutInflater.from(context), parent, false)
            // Keeps the header binding so setHeaderEnabled can reach it later.
            HeaderViewHolder(headerBinding!!)
        } else {
            val binding =
                ItemMemberInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(binding)
        }
    }

    /**
     * Only reached from the payload overload for member rows, which RecyclerView calls instead of
     * this one; it shifts the position past the header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindTo(position - 1)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            (holder as HeaderViewHolder).bind()
            return
        }

        val bind = (holder as ViewHolder)
        // No payload means a full bind; a payload only adjusts the row before the shared refresh
        // below.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (payloads[0] as Int) {
                // The "false" payload, sent by selectRange and toggleSelection, marks the holder
                // as not recyclable.
                ON_BIND_PAYLOAD_CHECK_STATE_FALSE -> holder.setIsRecyclable(false)
                ON_BIND_PAYLOAD_CHECK_STATE_TRUE -> {
                    val box = bind.binding.checkBox
                    updateCheckboxAlpha(box)
                }
            }
        }

        // Runs for full binds and payload binds alike, so check state and divider always reflect
        // selectedPositions and the current item count.
        bind.let {
            val box = it.binding.checkBox
            updateCheckState(box, position)

            it.binding.layout.setChecked(selectedPositions.contains(position))

            // The last adapter row hides its divider.
            if (position == itemCount - 1) {
                it.binding.divider.visibility = View.GONE
            } else {
                it.binding.divider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The checkbox shows checked (state 2) only when the position is selected and select mode is
     * on; otherwise 0, so a selection made outside select mode stays hidden.
     */
    private fun updateCheckState(
        box: COUICheckBox,
        position: Int
    ) {
        val selected = selectedPositions.contains(position)
        val interactive = inSelectMode
        // 2: checked, 0: unchecked
        box.state = if (selected && interactive) {
            2
        } else {
            0
        }
    }

    /**
     * Adds (accord true) or removes every adapter position from start to end inclusive; e.g. start
     * 3, end 5 with accord true selects positions 3, 4, 5 and members[2], members[3], members[4].
     */
    fun selectRange(start: Int, end: Int, accord: Boolean) {
        // Positions 0 (header) and 1 (first member) never start a range.
        if (start == 0) {
            return
        }
        if (start == 1) {
            return
        }
        if (start <= end) {
            for (position in start..end) {
                if (accord) {
                    if (selectedPositions.add(position)) {
                        selectedMembers.add(members[position - 1])
                    }
                } else {
                    selectedPositions.remove(position)
                    selectedMembers.remove(members[position - 1])
                }
            }
        }
        // The range is refreshed with the "false" payload whether or not any entry changed.
        notifyItemRangeChanged(start, end - start + 1, ON_BIND_PAYLOAD_CHECK_STATE_FALSE)
    }

    /**
     * Flips one adapter position in both selection collections; positions 0 and 1 are ignored.
     */
    fun toggleSelection(position: Int) {
        if (position == 0) {
            return
        }
        if (position == 1) {
            return
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
            selectedMembers.remove(members[position - 1])
        } else {
            selectedPositions.add(position)
            selectedMembers.add(members[position - 1])
        }
        notifyItemChanged(position, ON_BIND_PAYLOAD_CHECK_STATE_FALSE)
    }

    fun isSelected(position: Int): Boolean {
        return selectedPositions.contains(position)
    }

    /**
     * Clears only the member list; selectedPositions is left as is.
     */
    fun clearSelectedMembers() {
        selectedMembers.clear()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_HEADER
        } else ITEM_TYPE
    }

    /**
     * Removes all selected members and tells RecyclerView which rows went, grouping consecutive
     * positions into one range notification each; selectedMembers is not cleared here.
     */
    fun deleteSelected() {
        // Sorted ascending so each removal only shifts the positions still to be handled.
        val list = ArrayList(selectedPositions)
        list.sort()

        // The callback gets the sorted adapter positions before the member list changes.
        selectionCallback.onSelectionRemoving(list)

        var removeCount = 0
        var lastPos = -1
        var count = 0
        for (pos in list) {
            // Earlier removals have shifted the list: with selection {2, 3, 5}, the indexes
            // removed are 1, 1 (old index 2) and 2 (old index 4).
            val p = pos - removeCount - 1
            members.removeAt(p)
            // A run continues while positions are consecutive; the first position always starts
            // one.
            if (lastPos == -1 || pos == lastPos + 1) {
                count++
            } else {
                // Flushes the previous run at its shifted start: for {2, 3, 5}, reaching 5 gives
                // start 3 - 2 + 1 = 2 with count 2.
                notifyItemRangeRemoved(lastPos - removeCount + 1, count)
                count = 1
            }
            removeCount++
            lastPos = pos
        }

        // Flushes the last run; for {2, 3, 5} that is start 5 - 3 + 1 = 3, count 1, since two rows
        // before it are gone.
        if (selectedPositions.size > 0) {
            selectedPositions.clear()
            notifyItemRangeRemoved(lastPos - removeCount + 1, count)
        }
    }

    /**
     * Same toggle as toggleSelection, but it reports the click to the listener and then notifies
     * without a payload, so the row gets a full rebind.
     */
    fun toggleWithClick(itemView: View?, position: Int, x: Int, y: Int) {
        if (position == 0) {
            return
        }
        if (position == 1) {
            return
        }
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
            selectedMembers.remove(members[position - 1])
        } else {
            selectedPositions.add(position)
            selectedMembers.add(members[position - 1])
        }
        listener.onItemClick(itemView, position, x, y)
        notifyItemChanged(position)
    }

    /**
     * Enables or disables the header's click container and fades its text and icon to match.
     */
    fun setHeaderEnabled(shouldEnable: Boolean) {
        headerBinding?.container?.isEnabled = shouldEnable
        animateHeader(shouldEnable)
    }

    /**
     * Fades one row's checkbox alpha over 300 ms, 0 to 1 when enabling and 1 to 0 otherwise,
     * without touching inSelectMode.
     */
    fun animateCheckbox(holder: ViewHolder?, shouldEnable: Boolean) {
        val itemCheckbox = holder?.binding?.checkBox
        syncDirection()
        val enableAnimCheckBox = ObjectAnimator.ofFloat(
            itemCheckbox, "alpha",
            if (shouldEnable) 0.0f else 1.0f,
            if (shouldEnable) 1.0f else 0.0f
        )

        val animSet = AnimatorSet()
        animSet.playTogether(enableAnimCheckBox)
        animSet.duration = 300
        animSet.interpolator = interpolator
        animSet.start()
    }

    /**
     * The header is disabled while selecting; the flag is set after the header animation and only
     * affects rows bound afterwards.
     */
    fun setSelectMode(selectMode: Boolean) {
        setHeaderEnabled(!selectMode)
        inSelectMode = selectMode
    }

    /**
     * Removes only the position; the matching entry in selectedMembers stays.
     */
    fun deselect(position: Int) {
        selectedPositions.remove(position)
    }
}
