/*
 * Shows a list of mixed fence items in a RecyclerView and picks each row's layout from the item's
 * type value. The adapter keeps its own copy of the items. updateData replaces that copy wholesale
 * and redraws every row. Each bind puts a BaseViewHolder into edit or normal mode from editMode
 * before filling it with its item. Fence data rows also receive the adapter itself and the three
 * callbacks.
 */
package com.coloros.melrelio.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.data.MixFenceData
import com.coloros.melrelio.map.databinding.ItemFenceAddBinding
import com.coloros.melrelio.map.databinding.ItemFenceDataBinding
import com.coloros.melrelio.map.databinding.ItemFenceDesBinding
import com.coloros.melrelio.map.ui.vh.AddViewHolder
import com.coloros.melrelio.map.ui.vh.BaseViewHolder
import com.coloros.melrelio.map.ui.vh.DesViewHolder
import com.coloros.melrelio.map.ui.vh.FenceDataViewHolder

class NewFenceSetAdapter(
    initData: List<MixFenceData>,
    private val listener: FenceNameProvider,
    private val selectOptionListener: FenceOptionListener,
    private val longClickListener: FenceLongClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "NewFenceSetAdapter"
    }

    /**
     * Holds its own elements, so later changes to the caller's list don't show until updateData is
     * called.
     */
    private val data = mutableListOf<MixFenceData>()
    /**
     * Only read while binding, so changing it affects visible rows only once they are rebound.
     */
    var editMode = false

    init {
        data.addAll(initData)
    }

    fun updateData(newData: List<MixFenceData>) {
        data.clear()
        data.addAll(newData)
        // Every visible row rebinds, because no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The item type also serves as the view type: 3 is the add row, 1 is the description row,
        // and any other value is a fence data row.
        return data[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that don't extend BaseViewHolder are left unbound.
        if (holder is BaseViewHolder) {
            if (editMode) {
                holder.showEditModeView()
            } else {
                holder.showNoEditModeView()
            }
            holder.bind(data[position])
            // Applies pending data binding changes right away, so the row is filled before it is
            // laid out.
            holder.binding?.executePendingBindings()
            AppLog.d(
                TAG,
                "editMode = $editMode position = $position holder = $holder"
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            3 -> {
                val binding =
                    ItemFenceAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddViewHolder(binding)
            }
            1 -> {
                val binding =
                    ItemFenceDesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DesViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemFenceDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FenceDataViewHolder(
                    binding,
                    this,
                    listener,
                    selectOptionListener,
                    longClickListener
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload marks a partial update, so the row keeps its current content and
        // only a log line is written.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            AppLog.i2(TAG, "payLoads is OK, position = $position")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
