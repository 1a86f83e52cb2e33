/*
 * Shows a system-limit card that names the user and what is being shared. The description is built
 * from sender data parsed as InstructionShareData. When parsing throws or has no subscribe
 * content, a default location string is used instead. The OS version check picks between two
 * description resources that receive the same arguments. initView puts the card into state 4.
 */
package com.coloros.melrelio.notification.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.member.bean.InstructionShareData
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationSystemLimitContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import commonres.AppStrings
import app.resources.ResourceIds

class NotificationOpenSystemLimitCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    lateinit var contentBinding: NotificationSystemLimitContentBinding

    override fun hasInstructionStatus(): Boolean = false

    /**
     * Builds the description in this order: parse the share data, pick the location text, then
     * format the resource for the current OS.
     */
    private fun updateLocationText(notificationDetail: NotificationDetail) {
        var shareData: InstructionShareData? = null
        // An exception from parsing is caught and logged at debug level, and shareData stays null,
        // so the fallback text applies.
        runCatching {
            shareData = NotificationGsonUtils.parseShareData(notificationDetail.senderData)
        }.exceptionOrNull()?.let {
            AppLog.d(
                TAG,
                "updateContent formatInstructionShareData catch an error : ${it.message}"
            )
        }
        val contents = shareData?.subscribeContent
        // A null shareData and a null subscribeContent both lead to the default location string.
        val locationStr = if (contents == null) {
            context.getString(AppStrings.locationContent)
        } else {
            NotificationStringUtils.buildContentNames(contents)
        }
        // Both branches pass the user name, the location text, the user name again, and the family
        // app name; only the resource id differs.
        if (OsUtils.isAboveOs140()) {
            contentBinding.description.text = context.getString(
                ResourceIds.systemLimitDescriptionOs14,
                notificationDetail.userName,
                locationStr,
                notificationDetail.userName,
                getFamilyAppName(context)
            )
        } else {
            contentBinding.description.text = context.getString(
                ResourceIds.systemLimitDescription,
                notificationDetail.userName,
                locationStr,
                notificationDetail.userName,
                getFamilyAppName(context)
            )
        }
    }

    /**
     * Suppresses the lint check that compares format arguments with the string resource.
     */
    @SuppressLint("StringFormatInvalid")
    private fun bindTitle(notificationDetail: NotificationDetail) {
        binding.subtitleView.text =
            context.getString(ResourceIds.systemLimitTitle, notificationDetail.userName)
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationSystemLimitContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        this.applyState(4)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindTitle(notificationDetail)
        updateLocationText(notificationDetail)
    }

    companion object {
        private const val TAG = "NotificationOpenSystemLimitCardView"
    }
}
