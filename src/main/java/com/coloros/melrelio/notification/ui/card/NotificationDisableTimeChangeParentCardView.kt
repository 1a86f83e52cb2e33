/*
 * Renders a notification card describing a change to a restriction period. bind stores the detail
 * and calls bindInstruction, which acts only on instruction type 132233. It parses senderData into
 * an InstructionTimeInfo and lets RestrictionPeriodUtils.getSettingChangeType choose one of four
 * binders: disabled, enabled, changed period or changed white list. Each binder sets the subtitle
 * from the user name and the instruction's target name. It then fills the shared row layout from
 * createContentView: sixthText over fourthText and fifthText for the old or current setting, and
 * thirdText over firstText and secondText for the new one.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import instruction.InstructionTimeInfo
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.notification.bean.App
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDisableTimeContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils

class NotificationDisableTimeChangeParentCardView : NotificationCommonCardView {

    /**
     * Inflated in createContentView. Every binder writes into it, so that method has to run before
     * bind.
     */
    private lateinit var contentBinding: NotificationDetailDisableTimeContentBinding
    /**
     * Set in bind before bindInstruction runs. The binders read its userName, and bindInstruction
     * reads its senderData.
     */
    private lateinit var notification: NotificationDetail

    constructor(context: Context) : super(context, null)

    /**
     * Shows the white-list apps before and after the change, hiding any app whose package name
     * appears in the default white list from ConfigUtil2. The remaining names are joined with
     * single spaces. For example, old apps Maps, Music and Notes, with Music on the default list,
     * give "Maps Notes". A list that ends up empty shows the no-white-app string instead.
     */
    private fun bindWhiteListChange(instruction: InstructionTimeInfo) {
        val defaultWhiteList: List<String> = ConfigUtil2.getDisableTimeWhiteList(context)
        binding.subtitleView.text = context.resources.getString(ResourceIds.restrictionWhiteListChangedTitle,
            notification.userName, instruction.targetName)
        val config = instruction.oldConfig
        val whiteApps: List<App>? = config?.whiteApps
        var newWhiteList : ArrayList<App>? = null
        // A missing old config or white-app list leaves newWhiteList null. The old rows are then
        // left as they were, and fifthText stays visible.
        if (config != null && whiteApps != null) {
            newWhiteList = ArrayList<App>()
            // apps on the default white list are not shown
            for(whiteApp in whiteApps) {
                if (!defaultWhiteList.contains(whiteApp.packageName)) {
                    newWhiteList.add(whiteApp)
                }
            }
        }
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeOldSetting)
        var oldSb = ""
        if (newWhiteList != null) {
            if (newWhiteList.isEmpty()) {
                oldSb = context.getString(ResourceIds.disableTimeNoWhiteApp)
            } else {
                for ((index, app) in newWhiteList.withIndex()) {
                    oldSb += app.appName
                    // The separator follows every name but the last, so the text has no trailing
                    // space.
                    if (index < newWhiteList.size - 1) {
                        oldSb += " "
                    }
                }
            }
            contentBinding.fourthText.text = oldSb
            contentBinding.fifthText.visibility = View.GONE
        }
        contentBinding.thirdText.text = context.resources.getString(ResourceIds.disableTimeNewSetting)
        val newConfig = instruction.newConfig
        val newApps: List<App>? = newConfig?.whiteApps
        var newWhiteApps : ArrayList<App>? = null
        if (newConfig != null && newApps != null) {
            newWhiteApps = ArrayList<App>()
            for(whiteApp in newApps) {
                if (!defaultWhiteList.contains(whiteApp.packageName)) {
                    newWhiteApps.add(whiteApp)
                }
            }
        }
        // The new list follows the same rules as the old one. A null list leaves firstText
        // untouched and secondText visible, and an empty filtered list shows the no-white-app
        // string.
        if (newWhiteApps != null) {
            if (newWhiteApps.isEmpty()) {
                contentBinding.firstText.text = context.getString(ResourceIds.disableTimeNoWhiteApp)
            } else {
                var sb = ""
                for((index, app) in newWhiteApps.withIndex()) {
                    sb += app.appName
                    if (index < newWhiteApps.size - 1) {
                        sb += " "
                    }
                }
                contentBinding.firstText.text = sb
            }
            contentBinding.secondText.visibility = View.GONE
        }
    }

    /**
     * Shows the old period in the upper rows and the new one in the lower rows. A null config
     * skips its rows, which keep their earlier text.
     */
    private fun bindChangeContent(instruction: InstructionTimeInfo) {
        binding.subtitleView.text = context.resources.getString(ResourceIds.restrictionSettingChangedTitle, notification.userName, instruction.targetName)
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeOldSetting)
        val config = instruction.oldConfig
        config?.apply {
            contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
            contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
        }
        contentBinding.thirdText.text = context.resources.getString(ResourceIds.disableTimeNewSetting)
        val newConfig = instruction.newConfig
        newConfig?.apply {
            contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
            contentBinding.secondText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
        }
    }

    /**
     * Shows the single new period; a null newConfig passes 0 for the days and both times. The
     * second-setting heading and rows are hidden because there is nothing to compare against.
     */
    private fun bindEnabledRestriction(instruction: InstructionTimeInfo) {
        binding.subtitleView.text = context.resources.getString(ResourceIds.restrictionEnabledTitle, notification.userName, instruction.targetName)
        val newConfig = instruction.newConfig
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeSetting)
        contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, newConfig?.limitDayOfWeek ?: 0)
        contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(newConfig?.restrictionStartTime ?: 0, newConfig?.restrictionEndTime ?: 0)
        contentBinding.thirdText.visibility = View.GONE
        contentBinding.firstText.visibility = View.GONE
        contentBinding.secondText.visibility = View.GONE
    }

    /**
     * Laid out like bindEnabledRestriction with only the subtitle resource differing, and it
     * likewise reads the period from newConfig.
     */
    private fun bindDisabledRestriction(instruction: InstructionTimeInfo) {
        binding.subtitleView.text = context.resources.getString(ResourceIds.restrictionDisabledTitle, notification.userName, instruction.targetName)
        val newConfig = instruction.newConfig
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeSetting)
        contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, newConfig?.limitDayOfWeek ?: 0)
        contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(newConfig?.restrictionStartTime ?: 0, newConfig?.restrictionEndTime ?: 0)
        contentBinding.thirdText.visibility = View.GONE
        contentBinding.firstText.visibility = View.GONE
        contentBinding.secondText.visibility = View.GONE
    }

    private fun bindInstruction(notificationDetail: NotificationDetail) {
        // Any other instruction type, or senderData that does not parse, leaves the subtitle and
        // rows unchanged by this class.
        if (notificationDetail.instructionType == 132233) {
            // Reads senderData from the notification field rather than the parameter, which is why
            // bind must assign the field first.
            val instruction = NotificationGsonUtils.parseOtherBean(notification.senderData)
            if (instruction != null) {
                // A change type outside 0 to 3 matches no branch and binds nothing.
                when (RestrictionPeriodUtils.getSettingChangeType(instruction)) {
                    1 -> {
                        bindDisabledRestriction(instruction)
                    }
                    0 -> {
                        bindEnabledRestriction(instruction)
                    }
                    2 -> {
                        bindChangeContent(instruction)
                    }
                    3 -> {
                        bindWhiteListChange(instruction)
                    }
                }
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDisableTimeContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * States 0 and 1 are forwarded to applyState after the base handling; any other state gets
     * only the base handling.
     */
    override fun onContentStateChanged(state: Int) {
        super.onContentStateChanged(state)
        when (state) {
            0 -> applyState(0)
            1 -> applyState(1)
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notification = notificationDetail
        bindInstruction(notificationDetail)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
