/*
 * Renders a notification card saying that a parent changed or cleared the phone time limit for the
 * member named by underageUsername. bind parses the JSON in senderData through
 * NotificationGsonUtils, writes a title into the shared subtitleView, and fills the content
 * binding with one line per enabled limit, built by formatLimitText. createContentView must run
 * before bind, because bind writes to contentBinding. Content states 0 and 1 are passed back to
 * applyState unchanged after the base class handles them.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDorreTraContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import strings.AppStrings
import timelimit.PhoneTimeLimitSetting

class NotificationDorreTraChangeParentCardView : NotificationCommonCardView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Assigned only in createContentView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: NotificationDetailDorreTraContentBinding

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDorreTraContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Any other state reaches only the base implementation.
     */
    override fun onContentStateChanged(newState: Int) {
        super.onContentStateChanged(newState)
        when (newState) {
            0 -> {
                applyState(0)
            }
            1 -> {
                applyState(1)
            }
        }
    }

    /**
     * Kept from the latest bind but not read anywhere in this class.
     */
    private var notificationDetail: NotificationDetail? = null

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        val json = notificationDetail.senderData
        val limit = NotificationGsonUtils.parseUpdateDorreTra(json)
        // A null parse leaves the card with whatever the base bind and earlier binds put in it.
        if (limit == null) return
        // In the cleared case the title takes the sender's userName and underageUsername, and the
        // second line is hidden.
        if (limit.isEmpty()) {
            binding.subtitleView.text = context.resources.getString(
                ResourceIds.phone_limit_cleared_by_parent_title,
                notificationDetail.userName,
                limit.underageUsername
            )
            contentBinding.secondText.visibility = View.GONE
        } else {
            // Null entries and disabled settings are dropped. If none remain, firstText ends up as
            // an empty string because the loop below appends nothing.
            val allLimits = mutableListOf<PhoneTimeLimitSetting>()
            limit.settings?.forEach { setting ->
                if (setting != null && setting.enabled)
                    allLimits.add(setting)
            }
            binding.subtitleView.text = context.resources.getString(
                ResourceIds.phone_limit_changed_by_parent_title,
                notificationDetail.userName,
                limit.underageUsername
            )
            contentBinding.secondText.text = context.resources.getString(AppStrings.phone_limit_content_label)
            val stringBuilder = StringBuilder()
            val totalSize = allLimits.size
            // A single limit uses the last-entry format directly and skips the builder.
            if (totalSize == 1) {
                contentBinding.firstText.text = formatLimitText(allLimits.first(), false)
            } else {
                // Entries are joined by newlines. The check index < totalSize - 1 marks every
                // entry but the final one as not last, so with three limits, indexes 0 and 1 get
                // the not-last strings and index 2 gets the last one.
                allLimits.forEachIndexed { index, restrictSetting ->
                    if (index != 0) {
                        stringBuilder.append("\n")
                    }
                    stringBuilder.append(formatLimitText(restrictSetting, totalSize - 1 > index))
                }
                contentBinding.firstText.text = stringBuilder.toString()
            }
        }
    }

    // Every entry except the last one uses the "not last" variant of the format.
    private fun formatLimitText(
        restrictSetting: PhoneTimeLimitSetting,
        notLast: Boolean
    ): String {
        // Picks one of six strings by position and by which part of the duration is zero, with the
        // weekday groups from RestrictionPeriodUtils as the first argument. For example, 0 h 45
        // min gives the minutes form, 2 h 0 min the hours form, and 1 h 30 min the
        // hours-and-minutes form. When both parts are zero the hours check wins, so the minutes
        // form is shown with 0.
        val period = restrictSetting.getAllowedDayOfWeek()
        val usageGroups = RestrictionPeriodUtils.formatUsageGroups(context, period)
        val useLimit = restrictSetting.toPhoneUseLimit()
        return if (notLast) {
            when {
                useLimit.hours == 0 -> {
                    context.getString(AppStrings.phone_limit_minutes_not_last, usageGroups, useLimit.minutes)
                }
                useLimit.minutes == 0 -> {
                    context.getString(AppStrings.phone_limit_hours_not_last, usageGroups, useLimit.hours)
                }
                else -> {
                    context.getString(AppStrings.phone_limit_hours_minutes_not_last, usageGroups, useLimit.hours, useLimit.minutes)
                }
            }
        } else {
            when {
                useLimit.hours == 0 -> {
                    context.getString(AppStrings.phone_limit_minutes_last, usageGroups, useLimit.minutes)
                }
                useLimit.minutes == 0 -> {
                    context.getString(AppStrings.phone_limit_hours_last, usageGroups, useLimit.hours)
                }
                else -> {
                    context.getString(AppStrings.phone_limit_hours_minutes_last, usageGroups, useLimit.hours, useLimit.minutes)
                }
            }
        }
    }
}
