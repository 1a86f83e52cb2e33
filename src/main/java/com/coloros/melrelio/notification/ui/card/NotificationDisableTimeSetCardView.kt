/*
 * Renders a card that shows a change to a restriction period carried in a notification. bind
 * passes the detail to the parent card, stores it, applies state 4 and parses the sender data into
 * a restriction period setting, whose change type picks one of four binders. Each binder writes a
 * subtitle with the user's name and fills six text rows of the inflated content layout. The sixth
 * row labels the previous (or only) group, shown in the fourth and fifth rows, and the third row
 * labels the current group, shown in the first and second rows.
 */
package com.coloros.melrelio.notification.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.melrelio.notification.bean.InstructionRestrictionPeriodSetting
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDisableTimeContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils

class NotificationDisableTimeSetCardView : NotificationCommonCardView {
    private lateinit var notification: NotificationDetail
    /**
     * lateinit and assigned only in createContentView, so reading it before the content layout is
     * inflated throws.
     */
    private lateinit var contentBinding: NotificationDetailDisableTimeContentBinding

    constructor(ctx: Context) : super(ctx, null)
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs, 0)
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr)

    override fun createContentView(layoutInflater: LayoutInflater): View {
        NotificationDetailDisableTimeContentBinding.inflate(layoutInflater).let {
            contentBinding = it
            return it.root
        }
    }

    /**
     * 绑定新版白应用
     */
    private fun bindWhiteAppsSetting(setting: InstructionRestrictionPeriodSetting) {
        // Packages in this configured list are dropped from both the previous and the current app
        // lists before display. Example: if the old whitelist holds apps with packages a and b and
        // this list contains a, the previous row shows only the name of b.
        val whiteList = ConfigUtil2.getDisableTimeWhiteList(context)
        binding.subtitleView.text = context.resources.getString(
            ResourceIds.whiteAppsChangedTitle,
            notification.userName
        )
        val newWhiteList = setting.oldConfig?.whiteApps?.filter {
            !whiteList.contains(it.packageName)
        }
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.previousSettingLabel)
        // Without an old config the previous-value row keeps whatever text it already had. An old
        // list that is null, or empty after filtering, shows the empty-whitelist text instead of
        // app names.
        setting.oldConfig?.run {
            contentBinding.fourthText.text = newWhiteList?.takeIf { it.isNotEmpty() }?.joinToString(" ") {
                it.appName.orEmpty()
            } ?: context.getString(ResourceIds.emptyWhiteAppsText)
            contentBinding.fifthText.visibility = GONE
        }
        contentBinding.thirdText.text = context.resources.getString(ResourceIds.currentSettingLabel)
        val whiteApps = setting.whiteListApp?.filter {
            !whiteList.contains(it.packageName)
        }
        if (whiteApps.isNullOrEmpty()) {
            contentBinding.firstText.text = context.getString(ResourceIds.emptyWhiteAppsText)
        } else {
            contentBinding.firstText.text = whiteApps.joinToString(" ") {
                it.appName.orEmpty()
            }
        }
        // App lists use a single value row per group, so the fifth row is hidden inside the
        // old-config block and the second row is hidden here.
        contentBinding.secondText.visibility = GONE
    }

    /**
     * 绑定新版时间
     */
    private fun bindDayAndTimeSetting(setting: InstructionRestrictionPeriodSetting) {
        binding.subtitleView.text = context.resources.getString(
            ResourceIds.dayAndTimeChangedTitle,
            notification.userName
        )
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.previousSettingLabel)
        // Without an old config the previous day and time rows are left unchanged, while the
        // current rows are always written from the new setting.
        setting.oldConfig?.run {
            contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
            contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
        }
        contentBinding.thirdText.text = context.resources.getString(ResourceIds.currentSettingLabel)
        contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(context, setting.limitDayOfWeek)
        contentBinding.secondText.text = NotificationStringUtils.formatTimeRange(setting.restrictionStartTime, setting.restrictionEndTime)
    }

    private fun bindTimeOnlySetting(setting: InstructionRestrictionPeriodSetting) {
        binding.subtitleView.text = context.resources.getString(
            ResourceIds.timeOnlyChangedTitle,
            notification.userName
        )
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.restrictionPeriodLabel)
        contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, setting.limitDayOfWeek)
        contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(setting.restrictionStartTime, setting.restrictionEndTime)
        // Time-only changes show one group under the restriction-period label, built from the new
        // setting, so the label and both value rows of the current group are hidden.
        contentBinding.thirdText.visibility = GONE
        contentBinding.firstText.visibility = GONE
        contentBinding.secondText.visibility = GONE
    }

    private fun bindHiddenDaySetting(setting: InstructionRestrictionPeriodSetting) {
        binding.subtitleView.text = context.resources.getString(
            ResourceIds.hiddenDayChangedTitle,
            notification.userName
        )
        contentBinding.sixthText.text = context.resources.getString(ResourceIds.restrictionPeriodLabel)
        contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, setting.limitDayOfWeek)
        contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(setting.restrictionStartTime, setting.restrictionEndTime)
        // Same single-group layout as the time-only binder; only the subtitle resource differs.
        contentBinding.thirdText.visibility = GONE
        contentBinding.firstText.visibility = GONE
        contentBinding.secondText.visibility = GONE
    }

    private fun bindSetting(notification: NotificationDetail) {
        // Notifications with any other instructionType get no setting rows from this view.
        if (notification.instructionType != 132116) {
            return
        }
        // Reads the stored field rather than the parameter; they are the same object because bind
        // assigns the field first. A null parse result leaves the rows unbound.
        val setting = NotificationGsonUtils.parseRestrictionPeriodSetting(this.notification.senderData) ?: return
        // pick the layout by the kind of change in the restriction period
        when (RestrictionPeriodUtils.getChangeType(setting)) {
            // A change type outside 0 to 3 matches no branch and binds nothing.
            0 -> bindTimeOnlySetting(setting)
            1 -> bindHiddenDaySetting(setting)
            2 -> bindDayAndTimeSetting(setting)
            3 -> bindWhiteAppsSetting(setting)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        // Must be assigned before bindSetting, because every binder reads the user name from this
        // field.
        notification = notificationDetail
        applyState(4)
        bindSetting(notification)
    }
}
