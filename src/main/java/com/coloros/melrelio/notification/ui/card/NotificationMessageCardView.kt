/*
 * Shows a reminder card with several parts: a title carrying the user name, the reminder content,
 * the remind time joined with a repeat label, and an end-of-alert date. Which rows stay visible
 * depends on the repeat frequency. initView puts the card into state 4 through applyState, and
 * hasInstructionStatus returns false.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailMessageContentBinding
import app.resources.ArrayRes
import app.resources.ResourceIds

open class NotificationMessageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    /**
     * Assigned in createContentView before bind writes into it.
     */
    lateinit var contentBinding: NotificationDetailMessageContentBinding
    private fun formatRemindTime(remindTime: Long): String {
        return DateFormatUtil.formatMonthDayHm(remindTime)
    }

    /**
     * type is used as an index into the repeat string array. Any value at or past the array size
     * gives an empty label instead of an exception.
     */
    private fun getRepeatText(type: Int): String {
        val repeatTimeArray = context.resources.getStringArray(ArrayRes.detailMessageRepeat)
        return if (repeatTimeArray.size > type) repeatTimeArray[type] else ""
    }

    /**
     * An endTime of 0 means the alert has no end, so the "never" string is shown instead of a
     * date.
     */
    private fun getEndAlertText(endTime: Long): String {
        return if (endTime != 0L) DateFormatUtil.formatDateMedium(endTime) else context.resources.getString(
            ResourceIds.messageEndAlertNever
        )
    }

    private fun bindReminder(notificationDetail: NotificationDetail) {
        contentBinding.thirdText.text = notificationDetail.content

        val remindText = formatRemindTime(notificationDetail.remindTime)
        val repeatText = getRepeatText(notificationDetail.repeatFrequency)
        // The label reads as time then repeat, e.g. the formatted month/day/time followed by ", "
        // and the repeat label.
        contentBinding.firstText.text = "$remindText, $repeatText"
        // With no repeat, firstLayout is hidden. With REPEAT_WEEKLY, firstLayout and secondLayout
        // are both hidden. Every other frequency fills fifthText with the end-of-alert text.
        when (notificationDetail.repeatFrequency) {
            REPEAT_NONE -> {
                contentBinding.firstLayout.visibility = View.GONE
            }
            REPEAT_WEEKLY -> {
                contentBinding.secondLayout.visibility = View.GONE
                contentBinding.firstLayout.visibility = View.GONE
            }
            else -> {
                contentBinding.fifthText.text = getEndAlertText(notificationDetail.endTime)
            }
        }
    }

    private fun bindTitle(notificationDetail: NotificationDetail) {
        binding.subtitleView.text =
            context.resources.getString(ResourceIds.messageTitle, notificationDetail.userName)
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailMessageContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun hasInstructionStatus(): Boolean = false

    override fun initView(context: Context) {
        super.initView(context)
        this.applyState(4)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindTitle(notificationDetail)
        bindReminder(notificationDetail)
    }

    companion object {
        /**
         * These values are compared with repeatFrequency, which getRepeatText also uses as the
         * array index.
         */
        private const val REPEAT_NONE = 0
        private const val REPEAT_WEEKLY = 6
    }
}
