/*
 * Renders an inbox card that reports whether a request to stop data sharing was agreed to or
 * refused. The base constructor calls initView, which inflates the shared layout, takes this
 * class's content view from createContentView and then hides the header with state 4. bind fills
 * the base date and avatar, then the subtitle and the content text. Each of these two methods
 * parses senderData on its own, and a failed parse leaves that text as it was.
 */
package com.coloros.melrelio.notification.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.melrelio.notification.R
import com.coloros.melrelio.notification.bean.InstructionShareDataCloseRequestBean
import com.coloros.melrelio.notification.bean.InstructionShareDataCloseResultBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

/**
 * 关闭数据共享结果通知收件；
 */
class NotificationCloseShareDataResultCardView : NotificationCommonCardView {
    companion object {}

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set by createContentView while the base constructor runs, which is before this class's own
     * initializers; because it is lateinit with no initializer, that value is kept.
     */
    lateinit var contentBinding: NotificationDetailDataShareContentBinding
    /**
     * Returning false stops the base bind from calling updateInstructionState, which would replace
     * the hidden-header state set in initView with a button state.
     */
    override fun hasInstructionStatus(): Boolean {
        return false
    }

    @SuppressLint("StringFormatInvalid")
    private fun bindTitle(notificationDetail: NotificationDetail) {
        val result: InstructionShareDataCloseResultBean? = NotificationGsonUtils.parseShareDataCloseResult(notificationDetail.senderData)
        result?.let {
            // status 为 1 表示同意，否则表示拒绝
            val titleId = if (it.status == 1) R.string.child_notify_agree_close_content else R.string.child_notify_refuse_close_content
            // The subtitle uses the sender's userName as its only format argument.
            binding.subtitleView.text = context.getString(titleId, notificationDetail.userName)
        }
    }

    private fun bindContentText(notificationDetail: NotificationDetail) {
        NotificationGsonUtils.parseShareDataCloseResult(notificationDetail.senderData)?.let { result ->
            val request: InstructionShareDataCloseRequestBean? = NotificationGsonUtils.parseShareDataCloseRequest(result.content)
            request?.let {
                // This gives the bits that differ between the old and new subscription masks. For
                // example, old 6 (0b110) xor new 2 (0b010) gives 4 (0b100), the one bit that
                // changed, and getContentName turns that into display text.
                val dynamicContent = request.oldSubscribeContent xor request.subscribeContent
                val dateContent = NotificationStringUtils.getContentName(dynamicContent)
                if (result.status == 1) {
                    contentBinding.contentText.text = context.getString(R.string.notify_family_close_share_data_agree_content, notificationDetail.userName, dateContent)
                } else {
                    // The refuse text takes only the content names, not the user name.
                    contentBinding.contentText.text = context.getString(R.string.notify_family_close_share_data_refuse_content, dateContent)
                }
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View? {
        contentBinding = NotificationDetailDataShareContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        // 隐藏标题栏
        applyState(4)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindTitle(notificationDetail)
        bindContentText(notificationDetail)
    }
}
