/*
 * Renders a card for parent-side app usage-limit notifications, picking one of four binding paths
 * by instruction type in bindInstruction. Three paths parse the stored notification's sender data
 * as an InstructionAppLimitTimeSetting and fill the subtitle and the content rows. The switch path
 * parses it as an InstructionAppLimitTime instead, then only sets the subtitle and hides the
 * action layout. The helpers read the notification field, not a parameter, so bind stores it
 * before calling bindInstruction. buildLimitText and buildAppNames produce the row strings, shown
 * in the binding created by createContentView.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import resources.NotificationPlurals
import com.coloros.melrelio.notification.bean.App
import com.coloros.melrelio.notification.bean.InstructionAppLimitTimeSetting
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailAppLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils
import common.AppStrings

class NotificationAppLimitChangeParentCardView : NotificationCommonCardView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    /**
     * Read by every bind path in bindInstruction, so it must be assigned before that method runs;
     * bind does this.
     */
    private lateinit var notification: NotificationDetail
    private lateinit var contentBinding: NotificationDetailAppLimitContentBinding

    /**
     * Chooses by settingType. Type 1 gives the rounds plural, 2 gives the formatted usage, and 3
     * gives the usage plus a full-width comma and the rounds text when limitRounds is above zero.
     * Any other type gives "". Example: type 1 with limitRounds 3 selects the plural form for 3
     * and inserts 3.
     */
    private fun buildLimitText(context: Context, appLimitTime: InstructionAppLimitTimeSetting): String {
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
     * The subtitle names the user, the underage user and the single app. The rows then show either
     * only the current setting, or the old and new settings side by side.
     */
    private fun bindSingleAppSetting() {
        val appLimitTimeSetting = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        appLimitTimeSetting?.let {
            binding.subtitleView.text = context.resources.getString(
                ResourceIds.parentAppLimitSettingText,
                notification.userName, it.underageUsername, it.appName
            )
            // Without an old config, only the first block is filled, with the current setting
            // under the limit-setting title; the second block is left as it was.
            if (it.oldConfig == null) {
                contentBinding.thirdText.text = context.getString(ResourceIds.limitSettingTitle)
                contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(
                    context, it.limitDayOfWeek
                )
                contentBinding.secondText.text = buildLimitText(context, it)
            } else {
                // With an old config, the old values go in the first block and the current values
                // in the second block under the new-setting title.
                it.oldConfig?.let { oldConfig ->
                    contentBinding.thirdText.text = context.getString(ResourceIds.oldSettingTitle)
                    contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(
                        context, oldConfig.limitDayOfWeek
                    )
                    contentBinding.secondText.text = buildLimitText(context, oldConfig)
                }
                contentBinding.sixthText.text = context.getString(ResourceIds.newSettingTitle)
                contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(
                    context, it.limitDayOfWeek
                )
                contentBinding.fifthText.text = buildLimitText(context, it)
            }
        }
    }

    /**
     * Joins app names with the separator between them and none after the last. Example: [Maps,
     * Mail, Notes] gives "Maps", separator, "Mail", separator, "Notes". A single app gives just
     * its name, and an empty list gives "".
     */
    private fun buildAppNames(appNames: List<App>): String {
        val strBuilder = StringBuilder()
        appNames.forEachIndexed { index, appName ->
            if (index != appNames.size - 1) {
                strBuilder.append(appName.appName)
                    .append(context.getString(AppStrings.resIdSeparator))
            } else {
                strBuilder.append(appName.appName)
            }
        }
        return strBuilder.toString()
    }

    private fun bindMultiAppSetting() {
        val appLimitTimeSetting = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        appLimitTimeSetting?.let {
            // A null list gives count 0 and an empty name string, so the subtitle and rows are
            // still set.
            val count = it.packageNameList?.size ?: 0
            binding.subtitleView.text = context.resources.getQuantityString(
                NotificationPlurals.parentAppLimitAppsText, count,
                notification.userName, it.underageUsername, count
            )
            contentBinding.thirdText.text = context.getString(ResourceIds.limitedAppsTitle)
            contentBinding.firstText.text = buildAppNames(it.packageNameList ?: emptyList())
            contentBinding.secondText.visibility = GONE
            contentBinding.sixthText.text = context.getString(ResourceIds.limitSettingTitle)
            contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, it.limitDayOfWeek)
            contentBinding.fifthText.text = buildLimitText(context, it)
        }
    }

    private fun bindAppListSetting() {
        val appLimitTimeSetting = NotificationGsonUtils.parseAppLimitTimeSetting(notification.senderData)
        appLimitTimeSetting?.let {
            // This return leaves bindAppListSetting entirely, so when the list is null neither the
            // subtitle nor any row is set.
            val packageNameList = it.packageNameList ?: return
            val count = packageNameList.size
            // Uses the same plural resource and arguments as the multi-app path; only the content
            // rows differ.
            binding.subtitleView.text = context.resources.getQuantityString(
                NotificationPlurals.parentAppLimitAppsText, count,
                notification.userName, it.underageUsername, count
            )
            contentBinding.thirdText.text = context.resources.getString(ResourceIds.appListTitle)
            contentBinding.firstText.text = buildAppNames(packageNameList)
            contentBinding.secondText.visibility = GONE
            contentBinding.sixthText.visibility = GONE
            contentBinding.fourthText.visibility = GONE
            contentBinding.fifthText.visibility = GONE
        }
    }
    /**
     * Instruction types not listed here bind nothing in this method.
     */
    private fun bindInstruction(notification: NotificationDetail) {
        val resId: Int
        // Keyed by the raw instruction type codes
        when (notification.instructionType) {
            122237 -> {
                bindSingleAppSetting()
            }
            122238 -> {
                bindMultiAppSetting()
            }
            122239 -> {
                bindAppListSetting()
            }
            122236 -> {
                val appLimitTime = NotificationGsonUtils.parseAppLimitTime(this.notification.senderData)
                // A null parse result or a false switchFlag both select the off text.
                resId = if (appLimitTime?.switchFlag == true) {
                    ResourceIds.parentAppLimitSwitchOnText
                } else {
                    ResourceIds.parentAppLimitSwitchOffText
                }
                // For the switch type the content rows are not filled here; only the subtitle and
                // the hidden action layout change.
                binding.actionLayout.visibility = GONE
                binding.subtitleView.text = context.resources.getString(
                    resId, notification.userName, appLimitTime?.underageUsername
                )
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailAppLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * States 0 and 1 are passed to applyState after the base handling; other states get the base
     * handling only.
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
     * The order matters: the field must hold the new notification before bindInstruction, because
     * its helpers re-read senderData from it.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notification = notificationDetail
        bindInstruction(notificationDetail)
    }
}
