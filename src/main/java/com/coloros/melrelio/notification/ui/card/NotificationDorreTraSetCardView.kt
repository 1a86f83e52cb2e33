/*
 * Renders a notification card saying that a phone time limit was set or cleared. It uses the same
 * line-per-limit body as the parent-change card, but its titles take only the sender's userName.
 * bind first applies state 4, then parses senderData through NotificationGsonUtils and fills
 * subtitleView and the inflated content binding, while formatLimitText builds each limit line.
 * contentBinding is set only in createContentView, so that must run before bind.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDorreTraContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import strings.AppStrings
import timelimit.PhoneTimeLimitSetting

class NotificationDorreTraSetCardView : NotificationCommonCardView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private lateinit var contentBinding: NotificationDetailDorreTraContentBinding

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDorreTraContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Stored on each bind but not read in this class.
     */
    private var notificationDetail: NotificationDetail? = null

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        // State 4 is applied before parsing, so it holds even when the JSON parses to null and
        // bind returns early.
        this.applyState(4)
        this.notificationDetail = notificationDetail
        val json = notificationDetail.senderData
        val limit = NotificationGsonUtils.parseUpdateDorreTra(json)
        if (limit == null) return
        // The cleared case hides the second line and shows only the title.
        if (limit.isEmpty()) {
            binding.subtitleView.text = context.resources.getString(AppStrings.phone_limit_cleared_title, notificationDetail.userName)
            contentBinding.secondText.visibility = View.GONE
        } else {
            // Only non-null, enabled settings are listed. If none are left, the else path below
            // writes an empty string to firstText.
            val allLimits = mutableListOf<PhoneTimeLimitSetting>()
            limit.settings?.forEach { setting ->
                if (setting != null && setting.enabled) allLimits.add(setting)
            }
            binding.subtitleView.text = context.resources.getString(AppStrings.phone_limit_set_title, notificationDetail.userName)

            contentBinding.secondText.text = context.resources.getString(AppStrings.phone_limit_content_label)
            val stringBuilder = StringBuilder()
            val totalSize = allLimits.size
            // One limit is formatted as the last entry, with no separator.
            if (totalSize == 1) {
                contentBinding.firstText.text = formatLimitText(allLimits.first(), false)
            } else {
                // A newline goes before every entry after the first. Entry i counts as not last
                // while i < totalSize - 1, so two limits give not-last and then last.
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
        // Formats one limit with the weekday groups first, then hours, minutes or both, chosen by
        // which part is zero. With 0 h 20 min the minutes string is used, and with 3 h 0 min the
        // hours string. 0 h 0 min still falls into the minutes string, with 0.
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
