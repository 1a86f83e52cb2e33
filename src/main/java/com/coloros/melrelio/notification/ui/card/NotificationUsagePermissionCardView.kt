/*
 * Supplies the parts of a permission card that deal with usage-access permission. The title
 * resource is chosen per platform and formatted with the user's name. The granted check asks the
 * usage calculator singleton, and bindDetail opens the usage-access settings screen.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import app.resources.ResourceIds
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.utils.UsageStatsPermissionUtils
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.oplus.usagecalculate.UsageCalculatorManager

/**
 * 使用统计权限授权卡片
 */
class NotificationUsagePermissionCardView :
    NotificationPermissionCardView {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getTitleText(notificationDetail: NotificationDetail?): String {
        val resId = context.selectByPlatform(
            ResourceIds.usage_permission_title,
            ResourceIds.usage_permission_title_secondary
        )
        // When notificationDetail is null, the user name argument is null and string formatting
        // renders it as the text "null".
        return context.resources.getString(resId, notificationDetail?.userName)
    }

    override fun isPermissionGranted(notificationDetail: NotificationDetail?): Boolean {
        // Ignores the detail: the result is a device-wide permission state from the manager
        // singleton.
        return UsageCalculatorManager.getInstance().hasUsagePermission()
    }

    override fun bindDetail(notificationDetail: NotificationDetail?) {
        val ctx = context
        // Settings open only when the view's context is itself an Activity; a wrapper around an
        // Activity fails this check, and then nothing happens.
        if (ctx is Activity) {
            UsageStatsPermissionUtils.openUsageAccessSettings(ctx)
        }
    }
}
