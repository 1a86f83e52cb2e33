/*
 * Shows a card for a stop in data sharing, using the same content layout as the share-data card.
 * Setup applies state 4. Later content updates switch the card to state 0 or 1. Unlike the other
 * two cards, it reports that it has an instruction status. Binding sets the subtitle to the
 * sender's user name and, when the sender data parses, fills the content with a formatted stop
 * message.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.ResourceIds
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class NotificationShareDataCommonCardView : NotificationCommonCardView {
    lateinit var contentBinding: com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    override fun initView(context: Context) {
        super.initView(context)
        // State 4 stays in place until onContentUpdated receives card state 0 or 1.
        applyState(4)
    }

    override fun createContentView(layoutInflater: LayoutInflater): android.view.View {
        contentBinding = com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding.inflate(layoutInflater)
        return contentBinding.getRoot()
    }

    public override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        updateUserName(notificationDetail)
        updateStopContent(notificationDetail)
    }

    override fun hasInstructionStatus(): Boolean {
        return true
    }

    override fun onContentUpdated(cardState: Int, iconState: Int) {
        // The base handling runs first, so the applyState calls below take effect after it.
        super.onContentUpdated(cardState, iconState)
        // Only states 0 and 1 are mirrored; other states leave the card unchanged
        when (cardState) {
            0 -> {
                applyState(0)
            }
            1 -> {
                applyState(1)
            }
        }
    }

    private fun updateUserName(detail: NotificationDetail) {
        // The sender's user name is also the first format argument of the stop message built
        // below.
        binding.subtitleView.setText(detail.userName)
    }

    private fun updateStopContent(detail: NotificationDetail) {
        val data = NotificationGsonUtils.parseShareDataStop(detail.senderData)
        // A null parse result leaves the content text unchanged.
        if (data != null) {
            // The format arguments are ordered sender first, then the member username and the
            // changed content's display name, as the stop heads-ups pass them.
            contentBinding.contentText.setText(NotificationStringUtils.getContext().getResources().getString(ResourceIds.shareDataStopContent, detail.userName, data.memberUsername, NotificationStringUtils.getContentName(data.changedContent)))
        }
    }
}
