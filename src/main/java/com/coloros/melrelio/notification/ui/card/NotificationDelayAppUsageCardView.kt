/*
 * Shows a card for a request for extra time on one app. bind parses the sender data into an app
 * delay record, then fills the subtitle with the user and app names. It then lets bindContent fill
 * two text fields according to the delay type. createContentView must run before bind, because
 * bindContent writes into the binding it creates.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.bean.InstructionAppDelayTime
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDelayAppContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import resources.R

class NotificationDelayAppUsageCardView : NotificationCommonCardView {
    private lateinit var notification: NotificationDetail
    private lateinit var appDelayTime: InstructionAppDelayTime
    private lateinit var contentBinding: NotificationDetailDelayAppContentBinding

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defAttr: Int) :
            super(context, attrs, defAttr)

    private fun buildTitle(detail: NotificationDetail, delayTime: InstructionAppDelayTime): String {
        return context.resources.getString(
            R.string.res_notification_title_delay_app_usage,
            detail.userName,
            delayTime.appName
        )
    }

    /**
     * Puts the used amount into thirdText and the delay amount into firstText; a delayType outside
     * 1 to 4 changes neither field.
     */
    private fun bindContent(
        detail: NotificationDetail,
        delayTime: InstructionAppDelayTime
    ) {
        // usedMinute and delayData are minutes, 60000 converts them to milliseconds
        when (delayTime.delayType) {
            // Both values are shown as durations. Example: usedMinute 45 becomes 2,700,000 ms and
            // delayData 15 becomes 900,000 ms before formatting.
            1 -> {
                contentBinding.thirdText.text = NotificationStringUtils.formatDurationText(
                    delayTime.usedMinute * 60000
                )
                contentBinding.firstText.text = NotificationStringUtils.formatUsageMinutes(
                    delayTime.delayData * 60000
                )
            }
            // Usage is formatted as a duration, while firstText shows the fixed no-used text
            // instead of a delay amount.
            2 -> {
                contentBinding.thirdText.text = NotificationStringUtils.formatDurationText(
                    delayTime.usedMinute * 60000
                )
                contentBinding.firstText.text = context.resources
                    .getString(R.string.res_notification_detail_no_used)
            }
            // Types 3 and 4 hand the raw minute counts to plural resources, with the count both
            // selecting the plural form and filling the format argument.
            3 -> {
                contentBinding.thirdText.text = context.resources
                    .getQuantityString(R.plurals.res_daily_limit_plural, delayTime.usedMinute, delayTime.usedMinute)
                contentBinding.firstText.text = context.resources
                    .getQuantityString(R.plurals.res_minutes_plural, delayTime.delayData, delayTime.delayData)
            }
            4 -> {
                contentBinding.thirdText.text = context.resources
                    .getQuantityString(R.plurals.res_daily_limit_plural, delayTime.usedMinute, delayTime.usedMinute)
                contentBinding.firstText.text = context.resources
                    .getString(R.string.res_notification_detail_no_used)
            }
        }
    }

    /**
     * contentBinding is lateinit, so any bindContent call before this one throws
     * UninitializedPropertyAccessException.
     */
    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDelayAppContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Only states 0 and 1 are forwarded to applyState; other values get only the base handling.
     */
    override fun onContentStateChanged(state: Int) {
        super.onContentStateChanged(state)
        when (state) {
            0 -> {
                applyState(0)
            }

            1 -> {
                applyState(1)
            }
        }
    }

    /**
     * super.bind runs first, so the shared card fields are set even when parsing fails. A null
     * parse result returns early, leaving the subtitle and content untouched and appDelayTime
     * unassigned.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        notification = notificationDetail
        appDelayTime = NotificationGsonUtils.parseAppDelayTime(
            notificationDetail.senderData
        ) ?: return
        binding.subtitleView.text = buildTitle(notification, appDelayTime)
        bindContent(notification, appDelayTime)
    }
}
