/*
 * Shows an app-update card whose content comes from its own binding: the base class calls
 * createContentView to inflate it, and bind must run afterwards because it reads that lateinit
 * binding. bind stretches the content to full width and centers its parent row when that row sits
 * in a RelativeLayout. It then fills the subtitle with the user's name and chooses the description
 * text and enabled state from canUpdate. A click on the description calls openMarket, which asks a
 * store app for this app's details page and logs any failure instead of throwing.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.resources.ResourceIds
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.PackageUtils
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailUpdateAppContentBinding

open class NotificationUpdateAppCardView : NotificationCommonCardView {

    /**
     * Assigned only in createContentView; reading it in bind before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: NotificationDetailUpdateAppContentBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailUpdateAppContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        // Relies on the root already having layout params from being attached by the base class,
        // since they are read and modified here.
        val params = contentBinding.root.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        contentBinding.root.layoutParams = params
        val parent = contentBinding.root.parent
        if (parent is LinearLayout) {
            // The parent row is recentered only if its own params are RelativeLayout params: its
            // start alignment is dropped in favour of horizontal centering, and the params are
            // assigned back so the change takes effect.
            val fParams = parent.layoutParams as? RelativeLayout.LayoutParams
            if (null != fParams) {
                fParams.removeRule(RelativeLayout.ALIGN_START)
                fParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                parent.layoutParams = fParams
            }
        }
        binding.subtitleView.text = context.getString(ResourceIds.update_app_message, notificationDetail.userName)
        val textId = if (canUpdate()) ResourceIds.update_app_available else ResourceIds.update_app_unavailable
        contentBinding.description.setText(textId)
        contentBinding.description.isEnabled = canUpdate()
        contentBinding.description.setOnClickListener { openMarket() }

        applyState(4)
    }

    fun canUpdate() = false

    fun openMarket() {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // Passes this app's own package name both as the details id and as the caller.
            intent.data = Uri.parse("market://details?id=${context.packageName}&caller=${context.packageName}")
            // Uses the first store package from this list that is installed; if neither is
            // installed, the intent stays implicit and any app handling market URIs may receive
            // it.
            val packageName = when {
                PackageUtils.isInstalled(context, "com.oppo.market") -> "com.oppo.market"
                PackageUtils.isInstalled(context, "com.heytap.market") -> "com.heytap.market"
                else -> null
            }
            if (!packageName.isNullOrEmpty()) {
                intent.`package` = packageName
            }
            // If no activity can handle the intent, startActivity throws
            // ActivityNotFoundException, which the catch below logs.
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.e("NotificationCommonCardView", "updateApp exception: ${e.message}")
        }
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }
}
