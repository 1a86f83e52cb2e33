/*
 * Shows an instruction card for one user's time limits. On bind it parses the notification's
 * sender data into an InstructionUpdateDorreTra and sets the subtitle. bindDorreTra then keeps
 * only the enabled settings and writes one formatted line per setting into firstText.
 * formatLimitText picks a string resource from two things: whether the hours or minutes part is
 * zero, and whether the entry is last in the list. Clicks on buttons 0 and 1 are first handled by
 * the superclass, then passed on to applyState.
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
import com.coloros.timemanagement.dorretra.bean.InstructionUpdateDorreTra
import commonres.AppStrings
import timelimit.PhoneTimeLimitSetting

class NotificationDorreTraCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    /**
     * Assigned in createContentView, which has to run before any bind call touches firstText or
     * secondText.
     */
    private lateinit var contentBinding: NotificationDetailDorreTraContentBinding
    private lateinit var notification: NotificationDetail
    /**
     * Holds the last instruction that parsed successfully; a failed parse leaves it unchanged.
     */
    private var dorreTra: InstructionUpdateDorreTra? = null

    /**
     * notLast selects the resource variant for entries that are followed by another line; the
     * single or final entry uses the plain variant.
     */
    private fun formatLimitText(
        usageLimit: PhoneTimeLimitSetting,
        notLast: Boolean
    ): String {
        //  Date and period scope
        val scope =
            RestrictionPeriodUtils.formatUsageGroups(context, usageLimit.getAllowedDayOfWeek())
        // Only the hours and minutes fields of the converted limit are read below.
        val valueLimit = usageLimit.toPhoneUseLimit()
        //  Hour , minute
        return if (notLast) {
            // Hours are checked before minutes, so 0 h 0 min falls into the minutes-only resource
            // with a value of 0. As an example, 1 h 30 min uses the hours-and-minutes resource,
            // and 2 h 0 min uses the hours-only one.
            when {
                valueLimit.hours == 0 -> context.getString(AppStrings.dorreTraMinutesNotLast, scope, valueLimit.minutes)
                valueLimit.minutes == 0 -> context.getString(AppStrings.dorreTraHoursNotLast, scope, valueLimit.hours)
                else -> context.getString(
                    AppStrings.dorreTraHoursMinutesNotLast,
                    scope,
                    valueLimit.hours,
                    valueLimit.minutes
                )
            }
        } else {
            when {
                valueLimit.hours == 0 -> context.getString(AppStrings.dorreTraMinutes, scope, valueLimit.minutes)
                valueLimit.minutes == 0 -> context.getString(AppStrings.dorreTraHours, scope, valueLimit.hours)
                else -> context.getString(
                    AppStrings.dorreTraHoursMinutes,
                    scope,
                    valueLimit.hours,
                    valueLimit.minutes
                )
            }
        }
    }


    /**
     * Fills secondText with a header or a "none" message, and fills firstText with the formatted
     * limits.
     */
    private fun bindDorreTra(
        notificationDetail: NotificationDetail,
        data: InstructionUpdateDorreTra
    ) {
        // A null entry counts as disabled, so filterNotNull only narrows the type. If settings is
        // null the method returns without touching either text view.
        val timeLimitList = data.settings?.filter { it?.enabled ?: false }?.filterNotNull() ?: return
        // No enabled limits: only secondText is set, with the user name in the message, and
        // firstText keeps whatever it held before.
        if (timeLimitList.isEmpty()) {
            contentBinding.secondText.text =
                context.resources.getString(AppStrings.dorreTraNone, notificationDetail.userName)
            return
        }
        contentBinding.secondText.text = context.resources.getString(AppStrings.dorreTraHeader)
        val size = timeLimitList.size
        // A single limit is formatted as the last entry, with no multi-entry variant.
        if (size == 1) {
            // 单限时
            contentBinding.firstText.text =
                formatLimitText(timeLimitList.first(), false)
            return
        }
        //  多限时。 最后一个空”；“。 添加换行
        contentBinding.firstText.text = buildString {
            // With three limits, indices 0 and 1 get notLast = true and index 2 gets false. A
            // newline goes before every entry except the first.
            timeLimitList.forEachIndexed { index, limitOfApp ->
                if (index != 0) {
                    appendLine()
                }
                append(
                    formatLimitText(
                        usageLimit = limitOfApp,
                        notLast = size - 1 > index
                    )
                )
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDorreTraContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Positions other than 0 and 1 get only the superclass handling.
     */
    override fun onButtonClick(position: Int) {
        super.onButtonClick(position)
        when (position) {
            1 -> {
                this.applyState(1)
            }
            0 -> {
                this.applyState(0)
            }
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notification = notificationDetail
        // If parsing returns null, the title and content are not set and dorreTra keeps its
        // previous value.
        NotificationGsonUtils.parseUpdateDorreTra(notificationDetail.senderData)?.also {
            dorreTra = it
            binding.subtitleView.text =
                context.resources.getString(AppStrings.dorreTraTitle, notificationDetail.userName)
            bindDorreTra(this.notification, it)
        }

    }
}
