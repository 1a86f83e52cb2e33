/*
 * Lists PermissionItemData rows, each with two texts and a COUICheckBox set to STATE_CHECKED or
 * STATE_UNCHECKED. A bind applies the row's enabled flag and sets the stored checked state. It
 * then wires a row click that flips the box and a state listener that reports each new state to
 * the CheckedListener with the row's position. Clearing the state listener before setting the
 * stored state keeps a rebind from reporting that stored value as a change.
 */
package com.coloros.melrelio.member.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.bean.PermissionItemData
import com.coloros.melrelio.member.databinding.MemberPermissionItemBinding
import com.garberex.appcompat.checkbox.COUICheckBox

/**
 * Permission item adapter
 */
class PermissionItemAdapter : RecyclerView.Adapter<PermissionItemAdapter.PermissionViewHolder>() {
    companion object {
        private const val TAG = "PermissionItemAdapter"
        /** 复选框 选中状态 */
        private const val STATE_CHECKED = 2
        /** 复选框 未选中状态 */
        private const val STATE_UNCHECKED = 0

        private fun toggleCheckBox(holder: PermissionViewHolder, view: View) {
            // Any state other than STATE_CHECKED is treated as unchecked, so a click on such a box
            // moves it to STATE_CHECKED.
            val checked = holder.binding.checkBox.state == STATE_CHECKED
            if (checked) {
                holder.binding.checkBox.state = STATE_UNCHECKED
            } else {
                holder.binding.checkBox.state = STATE_CHECKED
            }
        }

        private fun dispatchChecked(
            adapter: PermissionItemAdapter,
            position: Int,
            box: COUICheckBox,
            state: Int
        ) {
            // Only STATE_CHECKED reports true; while no listener is set, nothing is sent.
            val checked = state == STATE_CHECKED
            adapter.checkedListener?.onChecked(position, checked)
        }
    }

    private var items = mutableListOf<PermissionItemData>()
    /**
     * A disabled row has its texts disabled, ignores clicks and hides the box with GONE, so it
     * cannot be toggled from the row.
     */
    private fun setItemEnabled(binding: MemberPermissionItemBinding, enabled: Boolean) {
        AppLog.d(TAG, "enableItem $enabled")
        binding.subtitleView.isEnabled = enabled
        binding.titleView.isEnabled = enabled
        if (enabled) {
            binding.run {
                container.isClickable = true
                checkBox.visibility = View.VISIBLE
            }
        } else {
            binding.run {
                container.isClickable = false
                checkBox.visibility = View.GONE
            }
        }
    }

    /**
     * Stays null until setOnCheckedListener is called.
     */
    private var checkedListener: CheckedListener? = null

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        AppLog.i(TAG, "onBindViewHolder $position")
        val data = items[position]
        setItemEnabled(holder.binding, data.enabled)
        // The previous bind's state listener is removed and the stored state applied before this
        // bind's state listener is attached at the end of the method.
        holder.binding.checkBox.setOnStateChangeListener(null)
        setItemChecked(holder.binding, data.checked)
        holder.binding.subtitleView.text = data.title
        holder.binding.titleView.text = data.summary
        // Disabled rows get no new click handler; setItemEnabled has already made their container
        // non-clickable.
        if (data.enabled) {
            holder.binding.container.setOnClickListener { view ->
                toggleCheckBox(holder, view)
            }
        }
        // The position is captured at bind time, so a reported change carries the index from this
        // holder's latest bind.
        holder.binding.checkBox.setOnStateChangeListener { box, state ->
            dispatchChecked(this, position, box, state)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val binding = MemberPermissionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PermissionViewHolder(binding)
    }

    private fun setItemChecked(binding: MemberPermissionItemBinding, checked: Boolean) {
        // Maps the boolean onto the two box states used throughout this adapter.
        binding.checkBox.state = if (checked) {
            STATE_CHECKED
        } else {
            STATE_UNCHECKED
        }
    }

    override fun onBindViewHolder(
        holder: PermissionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base version calls the two-argument onBindViewHolder, so payloads never lead to a
        // partial bind.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Set items
     *
     * @param newItems new items
     */
    fun setItems(newItems: MutableList<PermissionItemData>) {
        // Keeps the caller's list object and sends no change notification, so later edits to that
        // list change what getItemCount and binding see.
        this.items = newItems
    }

    /** ViewHolder for PermissionItemAdapter */
    inner class PermissionViewHolder(
        val binding: MemberPermissionItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /** OnCheckedListener */
    interface CheckedListener {
        /**
         * Call on check item
         *
         * @param position position
         * @param isChecked isChecked
         */
        fun onChecked(position: Int, isChecked: Boolean)
    }

    /**
     * Set on checked listener
     *
     * @param checkedListener checked listener
     */
    fun setOnCheckedListener(checkedListener: CheckedListener?) {
        // Passing null stops check reports.
        this.checkedListener = checkedListener
    }

}
