/*
 * Supplies one fixed footer row for the schedule list: the count is always one, the row always
 * reports ScheduleListAdapter.TYPE_LAST_ITEM, and nothing is bound, so the footer layout shows as
 * inflated.
 */
package com.coloros.ocalendar.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.familyguard.common.extension.inflate2 as inflate
import com.coloros.ocalendar.LayoutIds

class ScheduleFooterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return ScheduleListAdapter.TYPE_LAST_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(LayoutIds.itemScheduleFooter)
        return FooterHolder(view)
    }

    /**
     * Adds no members, so the divider interface's default behaviour applies to the footer row.
     */
    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), COUIRecyclerView.ICOUIDividerDecorationInterface
}
