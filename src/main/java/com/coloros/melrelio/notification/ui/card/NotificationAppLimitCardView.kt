/*
 * Renders a card for app usage-limit notifications. bind parses the notification's sender data
 * into an InstructionAppLimitTime. It then sets the subtitle from buildInstructionText and fills
 * the content rows from bindContent, and both switch on the same instruction type codes. The
 * content rows are used as two titled blocks: thirdText heads firstText and secondText, and
 * sixthText heads fourthText and fifthText. buildPackageNames and buildLimitText turn the parsed
 * data into the row strings. createContentView is the only place contentBinding is assigned, so it
 * must run before bind touches the rows.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import resources.NotificationPlurals
import com.coloros.melrelio.notification.bean.InstructionAppLimitTime
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailAppLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import common.AppStrings

class NotificationAppLimitCardView : NotificationCommonCardView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    /**
     * Reassigned on every bind call before the parsed data is used; the builder methods receive it
     * as a parameter instead of reading it.
     */
    private lateinit var notification: NotificationDetail
    /**
     * Replaced only when parsing succeeds, so a failed parse leaves the value from the previous
     * bind in place.
     */
    private var appLimitTime: InstructionAppLimitTime? = null
    /**
     * As a lateinit property, reading it before createContentView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: NotificationDetailAppLimitContentBinding

    /**
     * Each list entry is a map, and only the value under its first key is used; empty maps are
     * skipped. Example: [{a=Maps}, {}, {b=Mail}, {}] has its last non-empty entry at index 2, so
     * the result is "Maps", the separator, then "Mail", with no trailing separator. A null list
     * gives an empty string.
     */
    private fun buildPackageNames(appLimitTime: InstructionAppLimitTime): String {
        val strBuilder = StringBuilder()
        val packageNameList = appLimitTime.packageNameList
        packageNameList?.forEachIndexed { index, appNames ->
            if (appNames.isNotEmpty()) {
                // Only reached for non-empty maps, so first() cannot throw here.
                val firstKey = appNames.keys.first()
                val appName = appNames[firstKey]

                // The separator is added after every entry except the last non-empty one.
                if (index != packageNameList.indexOfLast { it.isNotEmpty() }) {
                    strBuilder.append(appName)
                        .append(context.getString(AppStrings.resIdSeparator))
                } else {
                    strBuilder.append(appName)
                }
            }
        }
        return strBuilder.toString()
    }

    /**
     * Produces the subtitle text; any instruction type not listed gives an empty subtitle.
     */
    private fun buildInstructionText(
        notification: NotificationDetail, appLimitTime: InstructionAppLimitTime
    ): String {
        // Keyed by the raw instruction type codes
        return when (notification.instructionType) {
            123214 -> {
                context.resources.getString(
                    ResourceIds.appLimitSettingChangeText, notification.userName, appLimitTime.appName ?: ""
                )
            }
            123213 -> {
                // Counts every list entry, including empty maps that buildPackageNames skips; the
                // count both picks the plural form and fills the number placeholder.
                val count = appLimitTime.packageNameList?.size ?: 0
                context.resources.getQuantityString(
                    NotificationPlurals.appLimitAppsText, count, notification.userName, count
                )
            }
            123215 -> {
                val count = appLimitTime.packageNameList?.size ?: 0
                context.resources.getQuantityString(
                    NotificationPlurals.appLimitAppListText, count, notification.userName, count
                )
            }
            123227 -> {
                // The on and off strings each take only the user name as an argument.
                if (appLimitTime.switchFlag) {
                    context.resources.getString(
                        ResourceIds.appLimitSwitchOnText, notification.userName
                    )
                } else {
                    context.resources.getString(
                        ResourceIds.appLimitSwitchOffText, notification.userName
                    )
                }
            }
            else -> ""
        }
    }

    /**
     * Example: with settingType 3, limitMillis formatted as usage and limitRounds 2, the result is
     * the usage text, a full-width comma, then formatLimitRounds(2). With limitRounds 0 only the
     * usage text remains. Type 1 passes limitRounds both as the plural quantity and as the format
     * argument.
     */
    private fun buildLimitText(appLimitTime: InstructionAppLimitTime): String {
        var text = ""
        // Any other setting type leaves the text empty
        when (appLimitTime.settingType) {
            1 -> {
                text = context.resources.getQuantityString(
                    NotificationPlurals.limitRoundsText, appLimitTime.limitRounds, appLimitTime.limitRounds
                )
            }
            2 -> {
                text = NotificationStringUtils.formatUsage(appLimitTime.limitMillis)
            }
            3 -> {
                val strBuilder = StringBuilder()
                strBuilder.append(NotificationStringUtils.formatUsage(appLimitTime.limitMillis))
                // The comma is added only together with the rounds text, so a zero-round limit
                // never ends in a dangling separator.
                if (appLimitTime.limitRounds > 0) {
                    strBuilder.append(
                        "，"
                    ).append(NotificationStringUtils.formatLimitRounds(appLimitTime.limitRounds))
                }
                text = strBuilder.toString()
            }
        }
        return text
    }

    /**
     * Only the rows named in a branch are changed; rows a branch does not touch keep their earlier
     * text and visibility.
     */
    private fun bindContent(notification: NotificationDetail, appLimitTime: InstructionAppLimitTime) {
        when (notification.instructionType) {
            // For this type only the action layout is hidden, and the content rows are left
            // unchanged.
            123227 -> {
                binding.actionLayout.visibility = GONE
            }
            123213 -> {
                contentBinding.thirdText.text = context.resources.getString(ResourceIds.limitedAppsTitle)
                contentBinding.firstText.text = buildPackageNames(appLimitTime)
                // Hidden because the joined app names occupy firstText alone in the first block.
                contentBinding.secondText.visibility = GONE
                contentBinding.sixthText.text = context.resources.getString(ResourceIds.limitRuleTitle)
                contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(
                    context, appLimitTime.limitDayOfWeek
                )
                contentBinding.fifthText.text = buildLimitText(appLimitTime)
            }
            123215 -> {
                contentBinding.thirdText.text = context.resources.getString(ResourceIds.appListTitle)
                contentBinding.firstText.text = buildPackageNames(appLimitTime)
                contentBinding.secondText.visibility = GONE
                // Only the list block stays visible; the whole second block is hidden.
                contentBinding.sixthText.visibility = GONE
                contentBinding.fourthText.visibility = GONE
                contentBinding.fifthText.visibility = GONE
            }
            123214 -> {
                contentBinding.thirdText.text = context.resources.getString(ResourceIds.oldSettingTitle)
                // If oldSettings or newSetting is null, its two rows keep their previous text,
                // while the block title is still set.
                appLimitTime.oldSettings?.let {
                    contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(
                        context, it.limitDayOfWeek
                    )
                    contentBinding.secondText.text = buildLimitText(it)
                }
                contentBinding.sixthText.text = context.resources.getString(ResourceIds.newSettingTitle)
                appLimitTime.newSetting?.let {
                    contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(
                        context, it.limitDayOfWeek
                    )
                    contentBinding.fifthText.text = buildLimitText(it)
                }
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailAppLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * States 0 and 1 are passed to applyState after the base handling; any other state gets the
     * base handling only.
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
     * super.bind runs first. When parsing returns null, this method sets neither the subtitle nor
     * the content rows.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notification = notificationDetail
        val appLimitTime = NotificationGsonUtils.parseAppLimitTime(notificationDetail.senderData)
        appLimitTime?.let {
            this.appLimitTime = it
            binding.subtitleView.text = buildInstructionText(this.notification, it)
            bindContent(this.notification, it)
        }
    }
}
