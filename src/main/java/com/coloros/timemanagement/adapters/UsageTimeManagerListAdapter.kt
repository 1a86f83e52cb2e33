/*
 * Shows time-management entries as rows with a title, a summary and a right-arrow widget, either
 * in a RecyclerView through ListAdapter or by inflating rows straight into a LinearLayout with
 * populateLayout. Both paths create rows with onCreateViewHolder and fill them with bind, so
 * clicks reach the onClick lambda given to the constructor, and only for entries whose visable
 * flag is true.
 */
package com.coloros.timemanagement.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.cardlist.a_2
import model.TimeManagerItemBean
import p1.ActivityLayouts
import r6.LayoutIds
import xf.ItemLayouts

class UsageTimeManagerListAdapter(private val onClick: (TimeManagerItemBean) -> Unit) :
    ListAdapter<TimeManagerItemBean, UsageTimeManagerListAdapter.TimeManagerCateGoryHolder>(DiffCallBack()) {

    class TimeManagerCateGoryHolder(view: View, private val click: (TimeManagerItemBean) -> Unit): RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Holds the bound bean so a click reports the entry this reused holder currently shows.
         */
        private var currentInfo: TimeManagerItemBean? = null
        private val titleView by lazy {
            itemView.findViewById<TextView>(android.R.id.title)
        }
        private val summaryView by lazy {
            itemView.findViewById<TextView>(android.R.id.summary)
        }
        /**
         * The row layout's icon view is hidden once per holder, and bind never makes it visible
         * again.
         */
        init {
            itemView.findViewById<ImageView>(android.R.id.icon).let {
                it.visibility = View.GONE
            }
        }

        fun bind(info: TimeManagerItemBean){
            currentInfo = info
            titleView.text = info.title
            summaryView.text = info.describe

            // Entries with visable false get no listener and are drawn disabled, so tapping them
            // does nothing.
            if (info.visable) {
                itemView.setOnClickListener(this)
            } else {
                itemView.setOnClickListener(null)
            }

            itemView.isEnabled = info.visable
            titleView.isEnabled = info.visable
            summaryView.isEnabled = info.visable
        }

        override fun onClick(view: View?) {
            currentInfo?.let {
                click(it)
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<TimeManagerItemBean>() {
        override fun areItemsTheSame(
            oldItem: TimeManagerItemBean,
            newItem: TimeManagerItemBean
        ): Boolean {
            // Item identity relies on TimeManagerItemBean's own equals.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: TimeManagerItemBean,
            newItem: TimeManagerItemBean
        ): Boolean {
            // Only describe is compared as content, so for items judged the same, a difference in
            // any other field is not treated as a change.
            return oldItem.describe == newItem.describe
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimeManagerCateGoryHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            ItemLayouts.item_time_manager_home,
            parent, false
        )

        // The arrow icon is inflated into the row's widget_frame and attached right away.
        val frameLayout = view.findViewById<LinearLayout>(android.R.id.widget_frame)
        inflater.inflate(ActivityLayouts.layout_preference_widget_right_arrow_icon, frameLayout, true)

        return TimeManagerCateGoryHolder(view, onClick)
    }

    /**
     * Rebuilds the layout from scratch outside any RecyclerView: existing children are removed
     * first, and a null list leaves it empty. Each bean gets a new holder, a card style based on
     * its position and the list size when the row is a COUICardListSelectedItemLayout, and a
     * divider after it unless it is the last.
     */
    fun populateLayout(layout: LinearLayout, list: List<TimeManagerItemBean>?) {
        layout.run { removeAllViews() }
        list?.forEachIndexed { index, bean ->
            val holder = onCreateViewHolder(layout, 0)
            val mCardView = holder.itemView as? COUICardListSelectedItemLayout
            mCardView?.run {
                a_2.d(
                    this, a_2.a(list.size, index)
                )
            }
            layout.addView(holder.itemView)
            // Dividers go only between rows: three beans give row, divider, row, divider, row.
            if (index < list.size - 1) {
                layout.context?.let {
                    val divider = LayoutInflater.from(it).inflate(LayoutIds.layout_card_divider, null)
                    a_2.d(divider, 2)
                    layout.addView(divider)
                }
            }
            holder.bind(bean)
        }
    }

    override fun onBindViewHolder(
        holder: TimeManagerCateGoryHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

}
