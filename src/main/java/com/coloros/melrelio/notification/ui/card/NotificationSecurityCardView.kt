/*
 * Shows a notification-detail card that lists security instructions taken from the notification's
 * sender data. Setup sets a default status text and hides the icon and divider. Each bind replaces
 * the stored list when parsing succeeds, then builds the subtitle and description from that list.
 * The subtitle and description both read the list, so it must be assigned before they are built.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.resources.ResourceIds
import resources.NotificationPlurals
import com.coloros.melrelio.notification.bean.InstructionSecurity
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import strings.AppStrings

class NotificationSecurityCardView : NotificationCommonCardView {
    companion object {}

    lateinit var contentBinding: com.coloros.melrelio.notification.databinding.NotificationDetailSecurityContentBinding
    /**
     * Starts empty and is replaced only when parsing returns a non-null list, so a failed parse
     * keeps the entries from an earlier bind.
     */
    var securitys: MutableList<InstructionSecurity> = java.util.ArrayList<InstructionSecurity>()
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    override fun initView(context: Context) {
        super.initView(context)
        // Runs after the base setup, so these defaults are applied last.
        setDefaultText()
    }

    private fun setDefaultText() {
        // The safe call skips the status text when statusView is null, but the icon and divider
        // are still hidden.
        binding.statusView?.setText(getContext().getResources().getString(ResourceIds.securityStatusText))
        binding.iconView.setVisibility(android.view.View.GONE)
        binding.dividerView.setVisibility(android.view.View.GONE)
    }

    override fun createContentView(layoutInflater: LayoutInflater): android.view.View {
        contentBinding = com.coloros.melrelio.notification.databinding.NotificationDetailSecurityContentBinding.inflate(layoutInflater)
        return contentBinding.getRoot()
    }

    public override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        val securityList = NotificationGsonUtils.parseSecurityList(notificationDetail.senderData)
        if (securityList != null) {
            // toMutableList copies the parsed entries into a new list, so the field does not hold
            // the list that parsing returned.
            this.securitys = securityList.toMutableList()
        }
        updateTitle(notificationDetail)
        updateContent(notificationDetail)
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    private fun updateTitle(detail: NotificationDetail) {
        // The count both picks the plural form and is passed as the second format argument, after
        // the user name; with 3 entries, the form for 3 is used and 3 is shown.
        binding.subtitleView.setText(getContext().getResources().getQuantityString(NotificationPlurals.securityTitle, securitys.size, detail.userName, securitys.size))
    }

    private fun updateContent(detail: NotificationDetail) {
        // With entries A and B, the text is prefix, a space, text(A), the separator, then text(B);
        // an empty list leaves only the prefix and the trailing space.
        val stringBuilder = java.lang.StringBuilder()
        stringBuilder.append(getContext().getResources().getString(ResourceIds.securityContentPrefix))
        stringBuilder.append(" ")
        val count = securitys.size
        for (i in 0..<count) {
            com.coloros.melrelio.common.log.AppLog.d("NotificationSecurityCardView", "updateContent type:" + securitys.get(i).type)
            stringBuilder.append(NotificationStringUtils.getSecurityText(securitys.get(i).type))
            // The separator goes only between entries, never after the last one.
            if (i != securitys.size - 1) {
                stringBuilder.append(getContext().getString(AppStrings.listSeparator))
            }
        }
        contentBinding.description.setText(stringBuilder.toString())
    }
}
