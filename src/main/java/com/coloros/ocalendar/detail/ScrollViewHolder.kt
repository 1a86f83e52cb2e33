/*
 * Looks up each detail-page view once, when the row is created, so ScrollAdapter can set text and
 * visibility without repeated lookups.
 */
package com.coloros.ocalendar.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.ocalendar.ResourceIds
import com.coloros.ocalendar.edit.view.JumpView
import com.coloros.ocalendar.edit.view.PopMenuJumpView

/**
 * 日程详情视图持有者
 *
 * 用于存储日程详情页面中各个视图组件的引用
 */
class ScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every field is declared non-null, so a layout that lacks one of these ids makes construction
     * throw.
     */
    val timeView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsTime)
    val startDateView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsStartDate)
    val dateView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsDate)
    val creatorView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsCreator)
    val locationView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsLocationContent)
    /**
     * ScrollAdapter writes the reminder and repeat summaries into these rows' subTitleView, and
     * uses repeatView as the popup anchor.
     */
    val remindView: JumpView = itemView.findViewById(ResourceIds.scheduleDetailsRemindContent)
    val repeatView: PopMenuJumpView = itemView.findViewById(ResourceIds.scheduleDetailsRepeatContent)
    val remarksTitleView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsRemarksTitle)
    val remarksContentView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsRemarksTitleContent)
    val titleView: TextView = itemView.findViewById(ResourceIds.scheduleDetailsTitle)
}
