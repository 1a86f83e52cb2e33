/*
 * Renders a notification card for an app disable-time instruction. bind hands the detail to the
 * base class and parses senderData into an InstructionAppDisableTime. Only when parsing succeeds
 * does it fill the subtitle through buildDisableTimeText and the content rows through
 * bindDisableTimeContent. Both helpers branch first on instructionType and then on the change type
 * that RestrictionPeriodUtils derives from the parsed bean. The rows live in contentBinding, which
 * createContentView inflates, so that method has to have run before bind writes to them.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.notification.bean.InstructionAppDisableTime
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDisableTimeContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.melrelio.notification.utils.RestrictionPeriodUtils

class NotificationDisableTimeCardView : NotificationCommonCardView {

    /**
     * Assigned only in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: NotificationDetailDisableTimeContentBinding
    private lateinit var notification: NotificationDetail
    /**
     * Assigned only when parsing senderData succeeds in bind; after a failed parse it keeps its
     * earlier value or stays uninitialized.
     */
    private lateinit var disableTime: InstructionAppDisableTime

    constructor(context: Context) : super(context, null)

    /**
     * Picks the subtitle string resource by instruction type and then by change type, passing the
     * user name as a format argument and, for type 133226, the app name as well. An instruction
     * type or change type that matches no branch leaves the text blank.
     */
    private fun buildDisableTimeText(notificationDetail: NotificationDetail, disableTime: InstructionAppDisableTime): String {
        val userName = notificationDetail.userName
        var disableTimeText= ""
        if (notificationDetail.instructionType == 133226) {
            val appName = disableTime.appName
            disableTimeText = context.resources.getString(ResourceIds.appDisableTimeTitle, userName, appName)
        } else if (notificationDetail.instructionType == 133225) {
            // bindDisableTimeContent makes the same call on the same bean, so the subtitle and the
            // rows below it are chosen by one classification.
            when (RestrictionPeriodUtils.getDisableTimeChangeType(disableTime)) {
                1 -> {
                    disableTimeText = context.resources.getString(ResourceIds.disableTimeDisabledTitle, userName)
                }
                0 -> {
                    disableTimeText = context.resources.getString(ResourceIds.disableTimeEnabledTitle, userName)
                }
                2 -> {
                    disableTimeText = context.resources.getString(ResourceIds.disableTimeSettingChangedTitle, userName)
                }
                3 -> {
                    val count = disableTime.newSetting?.whiteListApp?.size ?: 0
                    disableTimeText = context.resources.getString(ResourceIds.disableTimeWhiteListChangedTitle, userName)
                }
            }
        }
        return disableTimeText
    }

    /**
     * Fills the rows of the content layout. sixthText heads the first setting, with its days in
     * fourthText and its time range in fifthText. thirdText heads the second setting, with
     * firstText and secondText beneath it. Cases that show no setting rows hide the base card's
     * action layout instead.
     */
    private fun bindDisableTimeContent(notificationDetail: NotificationDetail, disableTime: InstructionAppDisableTime) {
        when (notificationDetail.instructionType) {
            133225 -> {
                when (RestrictionPeriodUtils.getDisableTimeChangeType(disableTime)) {
                    1 -> {
                        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeSetting)
                        // A null newSetting skips both assignments, so fourthText and fifthText
                        // keep whatever text they already had.
                        disableTime.newSetting?.apply {
                            contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
                            contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
                        }
                        // This case shows only one setting, so the heading and both rows of the
                        // second setting are removed from the layout.
                        contentBinding.thirdText.visibility = View.GONE
                        contentBinding.firstText.visibility = View.GONE
                        contentBinding.secondText.visibility = View.GONE
                    }
                    0 -> {
                        binding.actionLayout.visibility = View.GONE
                    }
                    2 -> {
                        // For a changed setting the old period goes in the upper rows and the new
                        // one in the lower rows. Each is skipped on its own when its setting is
                        // null.
                        contentBinding.sixthText.text = context.resources.getString(ResourceIds.disableTimeOldSetting)
                        disableTime.oldSetting?.apply {
                            contentBinding.fourthText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
                            contentBinding.fifthText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
                        }
                        contentBinding.thirdText.text = context.resources.getString(ResourceIds.disableTimeNewSetting)
                        disableTime.newSetting?.apply {
                            contentBinding.firstText.text = RestrictionPeriodUtils.formatRepeatDays(context, limitDayOfWeek)
                            contentBinding.secondText.text = NotificationStringUtils.formatTimeRange(restrictionStartTime, restrictionEndTime)
                        }
                    }
                    3 -> {
                        binding.actionLayout.visibility = View.GONE
                    }
                }
            }
            133226 -> {
                binding.actionLayout.visibility = View.GONE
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
        notification = notificationDetail
        // When parsing returns null, this class leaves the subtitle and rows unchanged; only the
        // base bind and the notification field take effect.
        val disableTimeBean = NotificationGsonUtils.parseAppDisableTime(notificationDetail.senderData)
        if (disableTimeBean != null) {
            disableTime = disableTimeBean
            binding.subtitleView.text = buildDisableTimeText(notification, disableTime)
            bindDisableTimeContent(notification, disableTime)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
