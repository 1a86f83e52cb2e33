/*
 * Shows a card saying that a user entered a fence. initView puts fixed text at 16sp in the
 * subtitle and hides both buttons and the extra layout. bind then replaces the subtitle with a
 * title that includes the user's name and fills the content text with the notification's formatted
 * creation time. The card reports no instruction status.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import app.resources.ResourceIds
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailFenceContentBinding

class NotificationEnterFenceCardView : NotificationCommonCardView,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * lateinit and assigned only when createContentView inflates the fence content layout, so
     * bindCreateTime throws if it runs before that.
     */
    lateinit var contentBinding: NotificationDetailFenceContentBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun createContentView(layoutInflater: LayoutInflater): View {
        NotificationDetailFenceContentBinding.inflate(layoutInflater).let {
            contentBinding = it
            return it.root
        }
    }

    /**
     * The fixed content text shows here until bind puts the title with the user name in its place.
     */
    override fun initView(context: Context) {
        super.initView(context)
        bindDefaultContent()
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    /**
     * 更新content状态
     */
    private fun bindDefaultContent() {
        binding.subtitleView.text = context.resources.getString(ResourceIds.fenceContentText)
        binding.subtitleView.textSize = 16f
        binding.primaryButton.visibility = View.GONE
        binding.secondaryButton.visibility = View.GONE
        binding.extraLayout?.visibility = View.GONE
    }

    private fun bindCreateTime(notificationDetail: NotificationDetail) {
        // The creation time is formatted by DateFormatUtil and passed as the argument of the
        // enter-fence time string.
        contentBinding.contentText.text = context.resources.getString(
            ResourceIds.enterFenceTimeText,
            DateFormatUtil.formatYmdHmSlash(notificationDetail.createTime)
        )
    }

    private fun bindUserName(notificationDetail: NotificationDetail) {
        binding.subtitleView.text = context.resources.getString(ResourceIds.enterFenceTitle, notificationDetail.userName)
        // Each bind registers this view as a global layout listener. onGlobalLayout removes it on
        // the next layout pass, so repeated binds do not pile up listeners.
        binding.subtitleView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindUserName(notificationDetail)
        bindCreateTime(notificationDetail)
    }

    override fun onGlobalLayout() {
        // Detaching on the first callback limits the listener to a single call per registration.
        binding.subtitleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object
}
