/*
 * Shows a heart abnormality notification card, with the user name in the subtitle and text built
 * from the parsed senderData in the body. createContentView inflates the heart content layout that
 * bind later writes to. initView applies state 4 after the base setup.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailHeartAbnormalContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

class NotificationHealthHeartAbnormalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    /**
     * Public lateinit assigned in createContentView, so reading it before that call throws.
     */
    lateinit var contentBinding: NotificationDetailHeartAbnormalContentBinding

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailHeartAbnormalContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        applyState(4)
    }

    /**
     * Returns an empty string when parseHeartAbnormal gives null, so a payload that fails to parse
     * clears the body rather than keeping earlier text.
     */
    private fun buildHeartAbnormalText(data: NotificationDetail): String {
        val bean = NotificationGsonUtils.parseHeartAbnormal(data.senderData)
        bean?.let {
            return NotificationStringUtils.getHeartAbnormalText(it)
        }
        return ""
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        binding.subtitleView.text = notificationDetail.userName
        contentBinding.contentText.text = buildHeartAbnormalText(notificationDetail)
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }
}
