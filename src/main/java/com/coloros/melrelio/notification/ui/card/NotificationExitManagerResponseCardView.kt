/*
 * Shows a card whose title and subtitle come from fixed resources, with a 16sp subtitle and both
 * buttons and the extra layout hidden. It uses the parent's default content and reports no
 * instruction status.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.notification.bean.NotificationDetail

class NotificationExitManagerResponseCardView : NotificationCommonCardView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun hasInstructionStatus(): Boolean {
        return false
    }

    override fun onContentStateChanged(state: Int) {
        // The parent applies the state first. Disabling the subtitle afterwards keeps it disabled
        // whatever state the parent sets.
        super.onContentStateChanged(state)
        binding.subtitleView.isEnabled = false
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        binding.titleView.text = context.resources.getString(ResourceIds.exitManagerResponseTitle)
        binding.subtitleView.text = context.resources.getString(ResourceIds.exitManagerResponseContent)
        binding.subtitleView.textSize = 16f
        binding.primaryButton.visibility = View.GONE
        binding.secondaryButton.visibility = View.GONE
        binding.extraLayout?.visibility = View.GONE
    }
}
