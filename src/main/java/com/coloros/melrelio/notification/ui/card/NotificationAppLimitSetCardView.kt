/*
 * Renders a notification detail card about app usage limits, choosing its subtitle and content
 * rows by the notification's instruction type. bind stores the detail, then bindInstruction hands
 * off to one of three helpers that parse the sender data as a limit setting, or, for a fourth
 * type, reads a switch flag and hides the action layout. Each helper fills or hides two
 * label/value row groups in the inflated content binding: thirdText, firstText and secondText,
 * then sixthText, fourthText and fifthText. The helpers write to contentBinding, so
 * createContentView must have inflated it before bind runs.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.bean.InstructionAppLimitTimeSetting
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailAppLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import resources.AppPlurals
import resources.AppStrings

class NotificationAppLimitSetCardView : NotificationCommonCardView {

    /**
     * Set only by createContentView; holds the six rows that the bind helpers fill or hide.
     */
    private lateinit var contentBinding: NotificationDetailAppLimitContentBinding
    /**
     * Assigned in each bind call; the helpers read sender data and user name from this field, not
     * from a parameter.
     */
    private lateinit var notification: NotificationDetail

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // settingType: 1 = rounds only, 2 = duration only, 3 = duration plus optional rounds
    private fun getLimitStr(bean: InstructionAppLimitTimeSetting): String {
        return when (bean.settingType) {
            1 -> {
                // limitRounds both selects the plural form and fills the format argument, so 1 and
                // 5 rounds can use different wording.
                context.resources.getQuantityString(
                    AppPlurals.app_limit_rounds,
                    bean.limitRounds,
                    bean.limitRounds
                )
            }

            2 -> {
                NotificationStringUtils.formatUsage(bean.limitMillis)
            }

            3 -> {
                StringBuilder().apply {
                    append(NotificationStringUtils.formatUsage(bean.limitMillis))
                    // With 0 rounds only the duration text is returned; with 2 rounds the result
                    // is the duration, a full-width comma, then the rounds text.
                    if (bean.limitRounds > 0) {
                        append("，")
                        append(NotificationStringUtils.formatLimitRounds(bean.limitRounds))
                    }
                }.toString()
            }

            else -> {
                ""
            }
        }
    }

    private fun bindSetAppLimit() {
        // A null parse result or a null package list ends binding here, leaving the subtitle and
        // rows untouched.
        val bean = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        val packageNameList = bean?.packageNameList ?: return
        // With one app, the first group shows the rule label, repeat days and limit, and the
        // second group is hidden.
        if (packageNameList.size == 1) {
            binding.subtitleView.text = context.resources.getString(
                AppStrings.app_limit_set_single_title,
                notification.userName,
                packageNameList[0].appName
            )
            contentBinding.thirdText.text = context.getString(AppStrings.app_limit_rule_label)
            contentBinding.firstText.text =
                RestrictionPeriodUtils.formatRepeatDays(context, bean.limitDayOfWeek)
            contentBinding.secondText.text = getLimitStr(bean)
            contentBinding.sixthText.visibility = View.GONE
            contentBinding.fourthText.visibility = View.GONE
            contentBinding.fifthText.visibility = View.GONE
        } else {
            // Names are joined by single spaces with none trailing, so A, B, C gives "A B C"; an
            // empty list also reaches this branch, giving an empty string and a count of 0.
            var appNames = ""
            packageNameList.forEachIndexed { index, instructionPackageInfo ->
                appNames += instructionPackageInfo.appName
                if (index < packageNameList.size - 1) {
                    appNames += " "
                }
            }
            // The app count picks the plural form and is also passed as a format argument after
            // the user name.
            binding.subtitleView.text = context.resources.getQuantityString(
                AppPlurals.app_limit_set_multiple_title,
                packageNameList.size,
                notification.userName,
                packageNameList.size
            )
            contentBinding.thirdText.text = context.getString(AppStrings.app_limit_apps_label)
            contentBinding.firstText.text = appNames
            // With several apps, the first group lists the names with no value row, and the rule
            // moves to the second group.
            contentBinding.secondText.visibility = View.GONE
            contentBinding.sixthText.text = context.getString(AppStrings.app_limit_rule_label)
            contentBinding.fourthText.text =
                RestrictionPeriodUtils.formatRepeatDays(context, bean.limitDayOfWeek)
            contentBinding.fifthText.text = getLimitStr(bean)
        }
    }

    private fun bindCancelledAppLimit() {
        val bean = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        // As in the set case, a null bean or package list stops binding before anything is
        // written.
        val packageNameList = bean?.packageNameList ?: return
        if (packageNameList.size == 1) {
            binding.subtitleView.text = context.resources.getString(
                AppStrings.app_limit_cancelled_single_title,
                notification.userName,
                packageNameList[0].appName
            )
            // For a single cancelled app the subtitle carries the whole message, so all six rows
            // are hidden.
            contentBinding.thirdText.visibility = View.GONE
            contentBinding.firstText.visibility = View.GONE
            contentBinding.secondText.visibility = View.GONE
            contentBinding.sixthText.visibility = View.GONE
            contentBinding.fourthText.visibility = View.GONE
            contentBinding.fifthText.visibility = View.GONE
        } else {
            var appNames = ""
            packageNameList.forEachIndexed { index, instructionPackageInfo ->
                appNames += instructionPackageInfo.appName
                if (index < packageNameList.size - 1) {
                    appNames += " "
                }
            }
            binding.subtitleView.text = context.resources.getQuantityString(
                AppPlurals.app_limit_cancelled_multiple_title,
                packageNameList.size,
                notification.userName,
                packageNameList.size
            )
            contentBinding.thirdText.text = context.getString(AppStrings.app_limit_apps_label)
            contentBinding.firstText.text = appNames
            // Only the apps label and the joined names stay visible.
            contentBinding.secondText.visibility = View.GONE
            contentBinding.sixthText.visibility = View.GONE
            contentBinding.fourthText.visibility = View.GONE
            contentBinding.fifthText.visibility = View.GONE
        }
    }

    private fun bindChangedAppLimit() {
        val bean = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        // Unlike the other helpers, this one needs no package list; the subtitle uses the bean's
        // own appName.
        bean?.let {
            binding.subtitleView.text = context.resources.getString(
                AppStrings.app_limit_changed_title,
                notification.userName,
                bean.appName
            )
            contentBinding.thirdText.text = context.getString(AppStrings.app_limit_old_rule_label)
            // When oldConfig is null, firstText and secondText are not written and keep whatever
            // text they already held.
            bean.oldConfig?.let {
                contentBinding.firstText.text =
                    RestrictionPeriodUtils.formatRepeatDays(context, it.limitDayOfWeek)
                contentBinding.secondText.text = getLimitStr(it)
            }
            // The second group shows the new rule from the bean's top-level fields.
            contentBinding.sixthText.text = context.getString(AppStrings.app_limit_new_rule_label)
            contentBinding.fourthText.text =
                RestrictionPeriodUtils.formatRepeatDays(context, bean.limitDayOfWeek)
            contentBinding.fifthText.text = getLimitStr(bean)
        }
    }


    private fun bindInstruction(notificationDetail: NotificationDetail) {
        when (notificationDetail.instructionType) {
            // Each listed type goes to one helper; for any other type this method sets nothing.
            122113 -> {
                bindSetAppLimit()
            }

            122114 -> {
                bindChangedAppLimit()
            }

            122115 -> {
                bindCancelledAppLimit()
            }

            122128 -> {
                val bean = NotificationGsonUtils.parseAppLimitTime(notification.senderData)
                // A null parse result falls through to the switch-off title.
                val resId = if (bean != null && bean.switchFlag) {
                    AppStrings.app_limit_switch_on_title
                } else {
                    AppStrings.app_limit_switch_off_title
                }
                // This is the only branch that hides the action layout.
                binding.actionLayout.visibility = View.GONE
                binding.subtitleView.text =
                    context.resources.getString(resId, notificationDetail.userName)
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailAppLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun bind(notificationDetail: NotificationDetail) {
        // The field must be assigned before bindInstruction, because the helpers read it and an
        // unset lateinit property throws on access.
        super.bind(notificationDetail)
        notification = notificationDetail
        //处理应用限额
        bindInstruction(notificationDetail)
        // Called after the content is filled, for every instruction type including unlisted ones.
        applyState(4)
    }

}
