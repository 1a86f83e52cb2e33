/*
 * Shows app time-usage beans as grouped card rows in a ListAdapter, which diffs submitted lists
 * with TimeUsageItemCallBack. On each bind the adapter tells the card layout the row's place in
 * the group. The holder then fills in the icon, the name or package name, and the formatted
 * duration without animation. Holders also answer the COUI divider decoration, so every row but
 * the last draws a divider aligned to the title. Row clicks pass the bound bean to the single
 * listener given to the constructor.
 */
package com.coloros.timemanagement.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.util.DisableTimeUtils
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import dimen.dpToPx
import res.DimenIds
import res.LayoutIds
import res.ViewIds

class TimeUsageListAdapter(onClick: (AppTimeUsageItemBean) -> Unit) :
    ListAdapter<AppTimeUsageItemBean, TimeUsageListAdapter.TimeUsageViewHolder>(TimeUsageItemCallBack()) {

    private val clickListener = onClick

    override fun onBindViewHolder(holder: TimeUsageListAdapter.TimeUsageViewHolder, position: Int) {
        (holder.itemView as? COUICardListSelectedItemLayout)?.let { layout ->
            if (itemCount == 1) {
                layout.setPositionInGroup(4)
            } else if (position == 0) {
                layout.setPositionInGroup(1)
            } else if (position == itemCount - 1) {
                layout.setPositionInGroup(3)
            } else {
                layout.setPositionInGroup(2)
            }
        }
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimeUsageViewHolder {
        // Every holder shares the same listener from the constructor.
        return TimeUsageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.rv_item_time_usage_item, parent, false), clickListener
        )
    }

    class TimeUsageViewHolder(itemView: View, private val clickListener: (AppTimeUsageItemBean) -> Unit) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, COUIRecyclerView.ICOUIDividerDecorationInterface {

        private val appIconView: ImageView by lazy { itemView.findViewById(android.R.id.icon) }
        private val appIconLayout: View by lazy { itemView.findViewById(ViewIds.layout_app_icon) }
        private val titleView: TextView by lazy { itemView.findViewById(android.R.id.title) }
        private val summaryView: TextView by lazy { itemView.findViewById(android.R.id.summary) }

        private var boundItem: AppTimeUsageItemBean? = null

        init {
            itemView.setOnClickListener(this)
            appIconView.apply {
                // Sizing is applied once per holder, not per bind, so rebinding leaves these
                // values in place.
                layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                    width = dpToPx(36)
                    height = dpToPx(36)
                }
                appIconLayout.apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginEnd = dpToPx(13)
                    }
                }
                itemView.apply {
                    setPadding(dpToPx(20), paddingTop, paddingRight, paddingBottom)
                }
                scaleType = ImageView.ScaleType.FIT_XY
                (parent as? View)?.apply {
                    visibility = View.VISIBLE
                }
                // Set after setOnClickListener, which marks the view clickable, so the row ends up
                // not clickable.
                itemView.isClickable = false
            }
        }

        fun bind(itemInfo: AppTimeUsageItemBean) {
            boundItem = itemInfo
            // Binds directly, with no animation, unlike the home list's holder.
            CommonImageLoader.loadImageWithType(itemInfo.appIconUrl, appIconView, CommonImageLoader.ImageType.APP_ICON)
            titleView.text = itemInfo.appName ?: itemInfo.packageName
            summaryView.text = DisableTimeUtils.formatDuration(itemView.context, itemInfo.appUsedMills)
        }

        override fun onClick(v: View?) {
            boundItem?.let {
                clickListener(it)
            }
        }

        override fun drawDivider(): Boolean {
            // A null adapter counts as one item. With 3 items, position 2 gives 2 != 2, so the
            // last row draws no divider, while NO_POSITION (-1) always draws one.
            return (bindingAdapter?.itemCount ?: 1) - 1 != bindingAdapterPosition
        }

        override fun getDividerEndInset(): Int {
            // Resolves the divider_padding_start dimension from the application context on every
            // call and uses it as the end inset.
            return BaseApplication.appContext.resources.getDimensionPixelSize(DimenIds.divider_padding_start)
        }

        override fun getDividerStartAlignView(): View? {
            return titleView
        }
    }

    class TimeUsageItemCallBack : DiffUtil.ItemCallback<AppTimeUsageItemBean>() {

        override fun areItemsTheSame(oldItemTime: AppTimeUsageItemBean, newItemTime: AppTimeUsageItemBean): Boolean {
            // Items match only when equals holds for the whole bean.
            return oldItemTime == newItemTime
        }

        override fun areContentsTheSame(oldItemTime: AppTimeUsageItemBean, newItemTime: AppTimeUsageItemBean): Boolean {
            // Only usage time and appName are compared; when items already match, a difference in
            // any other field does not trigger a rebind.
            return oldItemTime.appUsedMills == newItemTime.appUsedMills && oldItemTime.appName == newItemTime.appName
        }
    }

}
