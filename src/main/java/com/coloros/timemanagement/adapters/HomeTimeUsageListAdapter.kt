/*
 * Adapts a list of app time-usage beans to a RecyclerView, one row per app showing its icon, its
 * name or package name, and its formatted usage duration. Each holder resizes the icon and adjusts
 * margin and padding once when created. It binds without animation from onBindViewHolder and
 * forwards row clicks with the bound bean to the listener it was given.
 */
package com.coloros.timemanagement.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.util.AnimUtils
import com.coloros.timemanagement.util.DisableTimeUtils
import dimen.DensityUtil
import res.ViewIds
import sharedres.LayoutIds

class HomeTimeUsageListAdapter : RecyclerView.Adapter<HomeTimeUsageListAdapter.TimeUsageViewHolder>() {

    companion object

    /**
     * Both fields start with empty defaults, so onCreateViewHolder and getItemCount are safe
     * before any data is supplied.
     */
    private var clickListener: (AppTimeUsageItemBean) -> Unit = {}
    private var items: MutableList<AppTimeUsageItemBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeUsageViewHolder {
        // Each holder captures the current clickListener value, so reassigning that field later
        // does not reach holders already created.
        return TimeUsageViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.item_app_usage_item, parent, false), clickListener
        )
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TimeUsageViewHolder, position: Int) {
        // Passes false so rows bind without animation; the height bind returns is not used here.
        items[position].let { holder.bind(it, false) }
    }

    class TimeUsageViewHolder(itemView: View, private val clickListener: (AppTimeUsageItemBean) -> Unit)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Lazy lookups resolve on first access, which for the icon and its layout happens inside
         * init.
         */
        private val appIconView: ImageView by lazy { itemView.findViewById(android.R.id.icon) }
        private val appIconLayout: View by lazy { itemView.findViewById(ViewIds.layout_app_icon) }
        private val titleView: TextView by lazy { itemView.findViewById(android.R.id.title) }
        private val summaryView: TextView by lazy { itemView.findViewById(android.R.id.summary) }

        private var boundItem: AppTimeUsageItemBean? = null

        init {
            itemView.setOnClickListener(this)
            appIconView.apply {
                // Requires the icon to have layout params from inflation; the margin cast below
                // also requires the icon layout to carry MarginLayoutParams.
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                    width = DensityUtil.dpToPx(36)
                    height = DensityUtil.dpToPx(36)
                }
                appIconLayout.apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginEnd = DensityUtil.dpToPx(13)
                    }
                }
                itemView.apply {
                    setPadding(DensityUtil.dpToPx(20), paddingTop, paddingRight, paddingBottom)
                }
                scaleType = ImageView.ScaleType.FIT_XY
                (parent as? View)?.apply {
                    visibility = View.VISIBLE
                }
                // Runs after setOnClickListener, which marks the view clickable, so the row ends
                // up with clickable set to false.
                itemView.isClickable = false
            }
        }

        fun bind(itemInfo: AppTimeUsageItemBean, animated: Boolean) : Int {
            boundItem = itemInfo
            AnimUtils.loadImageWithAnim(itemInfo.appIconUrl, appIconView, animated)
            AnimUtils.setTextWithAnim(titleView, itemInfo.appName ?: itemInfo.packageName, animated, true)
            AnimUtils.setTextWithAnim(summaryView, DisableTimeUtils.formatDuration(itemView.context, itemInfo.appUsedMills), animated, true)
            // Returns the row's last laid-out height, which is 0 if it has not been laid out yet.
            return itemView.height
        }

        /**
         * Does nothing until bind has stored an item.
         */
        override fun onClick(v: View?) {
            boundItem?.let {
                clickListener(it)
            }
        }

    }

}
