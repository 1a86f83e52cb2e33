/*
 * RecyclerView adapter that binds each PermissionItemData to a row with a title, a summary and a
 * state checkbox, and reports checkbox changes as a position and a checked flag through
 * OnCheckedListener. Disabled rows hide the checkbox and are not clickable. On enabled rows a tap
 * toggles the checkbox, and that state change is what fires the callback.
 */
package com.coloros.melrelio.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.MemberPermissionItemBinding
import com.coloros.melrelio.detail.bean.PermissionItemData

class PermissionItemAdapter : RecyclerView.Adapter<PermissionItemAdapter.PermissionViewHolder>() {
    private var permissionItems:List<PermissionItemData> = ArrayList()
    private var onCheckedListener: OnCheckedListener? = null

    inner class PermissionViewHolder(val binding: MemberPermissionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val binding = MemberPermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PermissionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        AppLog.d(TAG, "onBindViewHolder $position")
        // position must fall within the list last passed to setPermissionItems.
        val item = permissionItems[position]

        enableItem(holder.binding, item.enabled)
        // The state listener is detached before the state is set from the item, so binding or
        // recycling a row does not fire onChecked; it is attached again further down.
        holder.binding.checkBox.setOnStateChangeListener(null)
        setItemChecked(holder.binding, item.checked)

        holder.binding.titleText.text = item.title
        holder.binding.summaryText.text = item.summary
        if (item.enabled) {
            // toggle between checked (2) and unchecked (0)
            holder.binding.itemLayout.setOnClickListener {
                // Changing the state here fires the state listener set below, which reports the
                // new value.
                holder.binding.checkBox.state = if (holder.binding.checkBox.state
                    == 2) {
                        0
                    } else {
                        2
                    }
            }
        }

        // State 2 is reported as checked; for example, tapping an unchecked enabled row sets state
        // 2 and calls onChecked(position, true).
        holder.binding.checkBox.setOnStateChangeListener { _, state ->
            onCheckedListener?.onChecked(position, state == 2)
        }
    }

    override fun onBindViewHolder(
        holder: PermissionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are not used, because the superclass falls back to the full bind above.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int {
        return permissionItems.size
    }

    fun setPermissionItems(items: List<PermissionItemData>){
        permissionItems = items
    }

    fun getOnCheckedListener(): OnCheckedListener? {
        return onCheckedListener
    }

    fun setOnCheckedListener(listener: OnCheckedListener?) {
        this.onCheckedListener = listener
    }

    private fun enableItem(binding: MemberPermissionItemBinding, enabled: Boolean) {
        AppLog.i(TAG, "enableItem $enabled")
        binding.titleText.isEnabled = enabled
        binding.summaryText.isEnabled = enabled
        // Disabled rows use GONE, so the checkbox takes no space.
        if (enabled) {
            binding.itemLayout.isClickable = true
            binding.checkBox.visibility = View.VISIBLE
        } else {
            binding.itemLayout.isClickable = false
            binding.checkBox.visibility = View.GONE
        }
    }

    private fun setItemChecked(binding: MemberPermissionItemBinding, checked: Boolean) {
        // checkbox state: 2 = checked, 0 = unchecked
        binding.checkBox.state = if (checked) 2 else 0
    }

    interface OnCheckedListener {
        fun onChecked(position: Int, checked: Boolean)
    }

    companion object {
        private const val TAG = "PermissionItemAdapter"
    }
}
