/*
 * Renders a card for the answer to a limit-removal request, worded by the response's unfreezeType
 * and status. bind passes senderData to bindResponse, which parses it with NotificationGsonUtils
 * and writes subtitleView. It then either hides the description with state 4, or shows a
 * description and an action button with state 5. Status 0 selects the rejected strings and 1 the
 * approved ones, and any other status returns without changes. bindResponse calls
 * disableConfirmButton for approved uninstalls when SystemLimitSettingUtils reports an uninstall
 * limit.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationRemoveLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import strings.AppStrings

class NotificationRemoveLimitResponseCarView : NotificationCommonCardView {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Created in createContentView. bind writes to it, so inflation has to come first.
     */
    private lateinit var contentBinding: NotificationRemoveLimitContentBinding

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationRemoveLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    /**
     * Updated on each bind, but nothing here reads it.
     */
    private var notificationDetail: NotificationDetail? = null

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        bindResponse(notificationDetail)
    }

    /**
     * Sets both flags so the button is neither enabled nor clickable, and nothing in this class
     * sets them back.
     */
    fun disableConfirmButton() {
        binding.primaryButton.apply {
            isEnabled = false
            isClickable = false
        }
    }

    private fun bindResponse(notificationDetail: NotificationDetail) {
        val json = notificationDetail.senderData
        val responseBean = NotificationGsonUtils.parseRemoveLimitResponse(json)
        // Inside each named branch responseBean is non-null, because a null bean makes the subject
        // null and only the empty else branch matches null. Unknown types also end there, with no
        // change.
        when (responseBean?.unfreezeType) {
            "UNINSTALL" -> {
                when (responseBean.status) {
                    0 -> {
                        binding.subtitleView.text = context.resources.getString(
                            ResourceIds.uninstall_response_rejected_title,
                            notificationDetail.userName, getFamilyAppName(context)
                        )
                        contentBinding.description.visibility = View.GONE
                        // In every branch of this method, state 4 is paired with a hidden
                        // description.
                        applyState(4)
                    }
                    1 -> {
                        // The approved uninstall title takes userName and the family app name, and
                        // the button label comes from getStringWithAppName.
                        binding.subtitleView.text = context.resources.getString(
                            ResourceIds.uninstall_response_approved_title,
                            notificationDetail.userName,
                            getFamilyAppName(context)
                        )
                        contentBinding.description.text =
                            context.resources.getString(ResourceIds.uninstall_response_approved_description)
                        binding.primaryButton.text =
                            context.getStringWithAppName(ResourceIds.uninstall_action_button)
                        // The limit check comes after applyState(5), so the disable is the last
                        // write to the button in this path. For example, with an uninstall limit
                        // active, the approved card shows the button text but the button cannot be
                        // pressed.
                        applyState(5)
                        if (SystemLimitSettingUtils.isAppUninstallLimit(context)) {
                            disableConfirmButton()
                        }
                    }
                    else -> return
                }
            }
            "WITHDRAW_PIP_AUTH" -> {
                // For this type both statuses hide the description and use state 4; only the title
                // differs.
                when (responseBean.status) {
                    0 -> {
                        binding.subtitleView.text =
                            context.resources.getString(ResourceIds.withdraw_pip_auth_response_rejected_title, notificationDetail.userName)
                        contentBinding.description.visibility = View.GONE
                        applyState(4)
                    }
                    1 -> {
                        binding.subtitleView.text =
                            context.resources.getString(ResourceIds.withdraw_pip_auth_response_approved_title, notificationDetail.userName)
                        contentBinding.description.visibility = View.GONE
                        applyState(4)
                    }
                    else -> return
                }
            }
            "SYSTEM_RESET" -> {

                // Both answers here are title-only with state 4, as for the PIP type.
                when (responseBean.status) {
                    0 -> {
                        binding.subtitleView.text =
                            context.resources.getString(AppStrings.system_reset_response_rejected_title, notificationDetail.userName)
                        contentBinding.description.visibility = View.GONE
                        applyState(4)
                    }
                    1 -> {
                        binding.subtitleView.text =
                            context.resources.getString(AppStrings.system_reset_response_approved_title, notificationDetail.userName)
                        contentBinding.description.visibility = View.GONE
                        applyState(4)
                    }
                    else -> return
                }
            }
            "SYSTEM_ACCOUNT_LOGOUT" -> {
                when (responseBean.status) {
                    0 -> {
                        binding.subtitleView.text =
                            context.resources.getString(ResourceIds.account_logout_response_rejected_title, notificationDetail.userName)
                        contentBinding.description.visibility = View.GONE
                        applyState(4)
                    }
                    // Approved logout mirrors approved uninstall with a description, button text
                    // and state 5, but no limit check disables its button.
                    1 -> {
                        binding.subtitleView.text =
                            context.getString(ResourceIds.account_logout_response_approved_title, notificationDetail.userName)
                        contentBinding.description.text =
                            context.resources.getString(ResourceIds.account_logout_response_approved_description)
                        binding.primaryButton.text =
                            context.getString(ResourceIds.account_logout_action_button)
                        applyState(5)
                    }
                    else -> return
                }
            }
            else -> {
            }
        }

    }
}
