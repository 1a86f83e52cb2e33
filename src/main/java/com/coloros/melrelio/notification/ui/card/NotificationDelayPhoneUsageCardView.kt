/*
 * Shows a card for a request for extra phone usage time, reusing the app delay content layout.
 * bind parses the sender data into a delay record and sets the subtitle from the user name.
 * bindContent then fills the used and requested amounts, which arrive already in milliseconds.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDelayAppContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.timemanagement.dorretra.bean.InstructionApplyDelayDorreTra
import strings.AppStrings

class NotificationDelayPhoneUsageCardView : NotificationCommonCardView {
    private lateinit var notification: NotificationDetail
    private lateinit var dorreTra: InstructionApplyDelayDorreTra
    private lateinit var contentBinding: NotificationDetailDelayAppContentBinding

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defAttr: Int) :
            super(context, attrs, defAttr)

    /**
     * Only the user name goes into the title; the parsed record is not read here.
     */
    private fun buildTitle(
        detail: NotificationDetail,
        dorreTra: InstructionApplyDelayDorreTra
    ): String {
        return context.resources.getString(
            AppStrings.res_notification_title_delay_phone_usage,
            detail.userName
        )
    }

    private fun bindContent(
        detail: NotificationDetail,
        dorreTra: InstructionApplyDelayDorreTra
    ) {
        // Only this instruction type fills the content; any other type leaves both fields
        // unchanged.
        if (detail.instructionType == 293207) {
            contentBinding.thirdText.text = NotificationStringUtils.formatDurationText(
                dorreTra.usedMillis
            )
            // A positive delay is formatted as an amount, and zero or negative shows the apply
            // notice instead. Example: 1,800,000 ms, which is 30 minutes, goes to the formatter
            // unconverted.
            if (dorreTra.delayMillis > 0) {
                contentBinding.firstText.text = NotificationStringUtils.formatUsageMinutes(
                    dorreTra.delayMillis
                )
            } else {
                contentBinding.firstText.text = context.getString(AppStrings.tuk_phone_usage_limit_notice_apply)
            }
        }
    }

    /**
     * contentBinding is lateinit, so bindContent before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailDelayAppContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Only states 0 and 1 reach applyState; other values get only the base handling.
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
     * If parsing returns null, bind returns after super.bind, so the subtitle and content keep
     * their previous text.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        notification = notificationDetail
        dorreTra = NotificationGsonUtils.parseApplyDelayDorreTra(
            notificationDetail.senderData
        ) ?: return
        binding.subtitleView.text = buildTitle(notification, dorreTra)
        bindContent(notification, dorreTra)
    }
}
