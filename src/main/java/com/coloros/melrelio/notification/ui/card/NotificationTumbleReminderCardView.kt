/*
 * Shows a tumble reminder card whose state is fixed at 4 in initView and which reports no
 * instruction status. bind fills the subtitle with the user name. It also fills the content with a
 * reminder string whose one argument is the creation time formatted as hour and minute.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.health.HealthStrings
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailTumbleReminderCardBinding

class NotificationTumbleReminderCardView : NotificationCommonCardView {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Assigned in createContentView; bindReminderText reads it, so the content view must be
     * created before bind runs.
     */
    lateinit var contentBinding: NotificationDetailTumbleReminderCardBinding

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    override fun initView(context: Context) {
        super.initView(context)
        applyState(4)
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailTumbleReminderCardBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun bindReminderText(notificationDetail: NotificationDetail) {
        binding.subtitleView.text = notificationDetail.userName
        val timeStamp = DateFormatUtil.formatHourMinute(notificationDetail.createTime)

        // Spreading a one-element array passes timeStamp as the single format argument, the same
        // as passing it directly.
        @Suppress("SpreadOperator")
        contentBinding.reminderText.text = context.resources.getString(
            HealthStrings.tumbleReminderText,
            *arrayOf(timeStamp)
        )
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindReminderText(notificationDetail)
    }
}
