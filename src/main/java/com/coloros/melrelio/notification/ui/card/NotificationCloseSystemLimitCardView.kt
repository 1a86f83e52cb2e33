/*
 * Renders a card saying that a family member turned off the system limit. Fixed strings are filled
 * from the notification's user name and the family app name, and no sender data is parsed.
 * Construction runs the base initView, which inflates the shared layout, adds this class's content
 * view and then hides the header with state 4. bind fills the base date and avatar, then the
 * subtitle and description.
 */
package com.coloros.melrelio.notification.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.notification.R
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationSystemLimitContentBinding

class NotificationCloseSystemLimitCardView : NotificationCommonCardView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
    }
    lateinit var contentBinding: NotificationSystemLimitContentBinding

    /**
     * False keeps the base bind from replacing the hidden-header state with a button state.
     */
    override fun hasInstructionStatus(): Boolean {
        return false
    }
    @SuppressLint("StringFormatInvalid")
    private fun bindTitle(notificationDetail: NotificationDetail) {
        binding.subtitleView.text = context.getString(R.string.child_notify_close_system_limit_title, notificationDetail.userName)
    }

    private fun bindContentText(notificationDetail: NotificationDetail) {
        // The format arguments are the user name first, then the app name returned by
        // getFamilyAppName.
        val contentText = context.getString(R.string.child_notify_close_system_limit_content, notificationDetail.userName, getFamilyAppName(context))
        contentBinding.description.text = contentText
    }

    override fun createContentView(layoutInflater: LayoutInflater): View? {
        contentBinding = NotificationSystemLimitContentBinding.inflate(layoutInflater)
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
