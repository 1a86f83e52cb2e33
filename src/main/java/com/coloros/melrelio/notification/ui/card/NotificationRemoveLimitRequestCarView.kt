/*
 * Renders a card for a request, sent by userName, to remove a limit. bind hands senderData to
 * bindRequest, which parses it with NotificationGsonUtils and picks the subtitle and description
 * strings from the request's unfreezeType. contentBinding is created in createContentView and must
 * exist before bind runs. Content states 0 and 1 are echoed to applyState after the base class
 * handles them.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationRemoveLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import strings.AppStrings

/**
 * Kotlin callers may omit attrs and defStyle, which default to null and 0.
 */
class NotificationRemoveLimitRequestCarView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    NotificationCommonCardView(context, attrs, defStyle) {
    private lateinit var contentBinding: NotificationRemoveLimitContentBinding

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationRemoveLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Any other state goes only to the base implementation.
     */
    override fun onContentStateChanged(newState: Int) {
        super.onContentStateChanged(newState)
        when (newState) {
            0 -> {
                applyState(0)
            }
            1 -> {
                applyState(1)
            }
        }
    }

    /**
     * Set on bind but not read in this class.
     */
    private var notificationDetail: NotificationDetail? = null

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        bindRequest(notificationDetail)
    }

    private fun bindRequest(notificationDetail: NotificationDetail) {
        val json = notificationDetail.senderData
        val requestBean = NotificationGsonUtils.parseRemoveLimitRequest(json)
        // A null parse result makes the subject null, which falls to the empty else branch, as
        // does any unrecognised type. In both cases the subtitle and description keep their
        // earlier text.
        when (requestBean?.unfreezeType) {

            "UNINSTALL" -> {
                // Only the uninstall title also takes the family app name from getFamilyAppName.
                binding.subtitleView.text = context.resources.getString(
                    ResourceIds.uninstall_request_title, notificationDetail.userName,
                    getFamilyAppName(context)
                )
                contentBinding.description.text = context.getString(ResourceIds.uninstall_request_description)
            }
            "WITHDRAW_PIP_AUTH" -> {
                binding.subtitleView.text =
                    context.resources.getString(ResourceIds.withdraw_pip_auth_request_title, notificationDetail.userName)
                contentBinding.description.text = context.resources.getString(ResourceIds.withdraw_pip_auth_request_description)
            }
            "SYSTEM_RESET" -> {
                binding.subtitleView.text =
                    context.resources.getString(AppStrings.system_reset_request_title, notificationDetail.userName)
                contentBinding.description.text = context.getString(AppStrings.system_reset_request_description)
            }
            "SYSTEM_ACCOUNT_LOGOUT" -> {
                binding.subtitleView.text =
                    context.resources.getString(ResourceIds.account_logout_request_title, notificationDetail.userName)
                contentBinding.description.text = context.getString(ResourceIds.account_logout_request_description)
            }
            else -> {
            }
        }

    }
}
