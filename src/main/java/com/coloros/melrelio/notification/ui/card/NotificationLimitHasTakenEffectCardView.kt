/*
 * Shows a card whose subtitle reports that a limit has taken effect, formatted with the user name
 * and the family app name. It adds no content view of its own and applies state 4 on every bind,
 * after the subtitle is set.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.notification.bean.NotificationDetail
import res.CommonStrings

class NotificationLimitHasTakenEffectCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    /**
     * Holds the most recently bound detail and is written only in bind.
     */
    private var notificationDetail: NotificationDetail? = null

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        binding.subtitleView.text =
            context.resources.getString(CommonStrings.limit_taken_effect_title, notificationDetail.userName, getFamilyAppName(context))
        applyState(4)
    }
}
