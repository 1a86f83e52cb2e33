/*
 * Shows an optional warning row above the schedule list, driven by a single visible flag. The flag
 * maps straight onto the item count, one row or none, so setting it through setRefreshing or
 * tapping the warning adds or removes the row. The holder reaches its adapter through
 * bindingAdapter instead of keeping a reference, and nothing is bound per position.
 */
package com.coloros.ocalendar.list

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.common.extension.inflate2 as inflate
import com.coloros.ocalendar.LayoutIds
import com.coloros.ocalendar.ResourceIds

class ScheduleHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var visible: Boolean = false
        set(value) {
            // Notifying only on a real change avoids a full rebind when the same state is set
            // again, for example setRefreshing(true) twice in a row.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /** The list fragment names the warning row's visibility by the sync state it follows. */
    fun setRefreshing(refreshing: Boolean) {
        visible = refreshing
    }

    fun isRefreshing(): Boolean = visible

    override fun getItemCount(): Int {
        return if (visible) {
            1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return ScheduleListAdapter.TYPE_FIRST_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(LayoutIds.scheduleListItemWarning)
        return HeaderViewHolder(view)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var warningView: AppCompatTextView? = null

        init {
            warningView = itemView.findViewById(ResourceIds.warningText)
            // Clicking the warning hides the header
            warningView?.setOnClickListener {
                (bindingAdapter as? ScheduleHeaderAdapter)?.visible = false
            }
        }
    }
}
