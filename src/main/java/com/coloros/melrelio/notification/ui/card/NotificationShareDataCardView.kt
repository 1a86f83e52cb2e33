/*
 * Shows a card for a change in shared data, with the sender's user name as the subtitle and a
 * summary of the subscription change as the content. It uses full-width layout params and applies
 * state 4 once during setup. Binding parses the sender data and compares the old and new
 * subscribed content to choose between an added-style and a removed-style summary. If parsing
 * returns null, the content text is left as it was.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class NotificationShareDataCardView : NotificationCommonCardView {
    lateinit var contentBinding: com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    // Content spans the full width and wraps its height
    override fun createLayoutParams(): android.view.ViewGroup.LayoutParams {
        return android.view.ViewGroup.LayoutParams(-1, -2)
    }

    override fun initView(context: Context) {
        super.initView(context)
        // Nothing in this card changes the state after setup, and hasInstructionStatus returns
        // false.
        applyState(4)
    }

    override fun createContentView(layoutInflater: LayoutInflater): android.view.View {
        contentBinding = com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding.inflate(layoutInflater)
        return contentBinding.getRoot()
    }

    public override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        updateUserName(notificationDetail)
        updateSubscribeContent(notificationDetail)
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    private fun updateUserName(detail: NotificationDetail) {
        // Unlike the security card's plural title, the subtitle is the user name alone.
        binding.subtitleView.setText(detail.userName)
    }

    private fun updateSubscribeContent(detail: NotificationDetail) {
        val shareData = NotificationGsonUtils.parseShareData(detail.senderData)
        // When parsing fails, the content text keeps whatever it showed before.
        if (shareData != null) {
            val oldContent = shareData.oldSubscribeContent
            val newContent = shareData.subscribeContent
            val oldUsage = shareData.oldFitnessSubscribe
            val newUsage = shareData.fitnessSubscribe
            // Equal values count as an addition. For example, old 2 and new 3 give the subscribe
            // summary, while old 3 and new 2 give the removed summary.
            if (oldContent <= newContent) {
                // Both builders take the same four values in the same order; only the choice of
                // builder differs.
                contentBinding.contentText.setText(NotificationStringUtils.buildSubscribeSummary(oldContent, newContent, oldUsage, newUsage))
            } else {
                contentBinding.contentText.setText(NotificationStringUtils.buildRemovedSummary(oldContent, newContent, oldUsage, newUsage))
            }
        }
    }
}
