/*
 * Shows a feedback card for a device permission subscription. bind parses the sender data as
 * InstructionSubscribeFeedback. A status of 1 selects the success title; anything else, including
 * a failed parse, selects the default title. The content text is chosen by the subscribeContent
 * code. initView puts the card into state 4, and hasInstructionStatus returns false.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.notification.bean.InstructionSubscribeFeedback
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailPermissionNoteContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import app.resources.ResourceIds

/**
 * Describe : 设备行为权限通知消息
 */
class NotificationPermissionNoteCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    lateinit var contentBinding: NotificationDetailPermissionNoteContentBinding

    override fun hasInstructionStatus(): Boolean = false

    /**
     * Codes 1 to 7 each map to a text, and any other code gives an empty string. For codes 2, 3, 6
     * and 7, two resource ids are passed to getFamilyAppString, which decides which one is used.
     */
    private fun getFeedbackText(feedback: InstructionSubscribeFeedback): String {
        return when (feedback.subscribeContent) {
            1 -> context.resources.getString(ResourceIds.permissionNoteLocation)
            2 -> getFamilyAppString(
                context,
                ResourceIds.permissionNoteUsage,
                ResourceIds.permissionNoteUsageVariant
            )
            3 -> getFamilyAppString(
                context,
                ResourceIds.permissionNoteUsageLimit,
                ResourceIds.permissionNoteUsageLimitVariant
            )
            4 -> context.resources.getString(ResourceIds.permissionNoteSecurity)
            5 -> context.resources.getString(ResourceIds.permissionNoteSystemSecurity)
            6 -> getFamilyAppString(
                context,
                ResourceIds.permissionNoteTimeLimit,
                ResourceIds.permissionNoteTimeLimitVariant
            )
            7 -> getFamilyAppString(
                context,
                ResourceIds.permissionNoteManualLimit,
                ResourceIds.permissionNoteManualLimitVariant
            )
            else -> ""
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailPermissionNoteContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        this.applyState(4)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        val feedback = NotificationGsonUtils.parseSubscribeFeedback(notificationDetail.senderData)
        // A null feedback makes the safe call give null, which is not equal to 1, so the default
        // title is shown.
        if (feedback?.status == 1) {
            binding.subtitleView.text =
                context.resources.getString(ResourceIds.permissionNoteTitleSuccess, notificationDetail.userName)
        } else {
            binding.subtitleView.text =
                context.resources.getString(ResourceIds.permissionNoteTitle, notificationDetail.userName)
        }
        // When feedback is null the content text is set to null, which clears it.
        contentBinding.contentText.text = feedback?.let { getFeedbackText(it) }
    }
}
