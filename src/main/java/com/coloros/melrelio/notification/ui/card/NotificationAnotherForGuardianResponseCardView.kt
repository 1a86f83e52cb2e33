/*
 * Card view that puts a guardian response into the base card's subtitle and content area.
 * createContentView inflates NotificationDetailGuardianPermissionBinding into contentBinding, and
 * initView sets state 4. bind writes a title chosen by instructionType and a sentence built from
 * the parsed senderData. contentBinding is assigned only in createContentView, so bind works only
 * after that has run.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import app.resources2.InviteStringRes
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForAnotherBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailGuardianPermissionBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

/**
 * 监护人代他人开启关注内容展示
 */
class NotificationAnotherForGuardianResponseCardView : NotificationCommonCardView {
    /**
     * Declared lateinit, so reading it before createContentView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentBinding: NotificationDetailGuardianPermissionBinding

    /**
     * The one-argument constructor passes null attrs and the two-argument one passes defStyleAttr
     * 0. All three constructors delegate to the base class.
     */
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailGuardianPermissionBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        // Runs after super.initView, so state 4 is the last state applied within this method.
        applyState(4)
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        // Only 161205 and 161206 produce a title, each formatted with userName from its own
        // resource. Any other code sets the subtitle to an empty string.
        val title = when (notificationDetail.instructionType) {
            161205 ->
                context.resources.getString(
                    ResourceIds.guardianResponseTitle,
                    notificationDetail.userName
                )

            161206 ->
                context.resources.getString(
                    ResourceIds.guardianResponseOtherTitle,
                    notificationDetail.userName
                )

            else -> ""
        }
        binding.subtitleView.text = title

        val body = NotificationGsonUtils.parseAnotherSubscribeForAnother(
            notificationDetail.senderData
        )
        // When senderData does not parse, body is null and the content text is assigned null. A
        // value from an earlier bind is therefore not kept.
        contentBinding.contentText.text = body?.let { buildSubscribeText(it) }
    }

    /**
     * Maps subscribeContent values 1 to 7 to a resource formatted with childUsername. For 2, 3, 6
     * and 7, selectByPlatform picks between a Primary and a Secondary resource. For example, 3
     * formats the selected subscribeContent3 variant with the child's name, while 0 or 8 return an
     * empty string.
     */
    private fun buildSubscribeText(bean: InstructionAnotherSubscribeForAnotherBean): String {
        val subscribeWho = bean.childUsername
        val subscribeContent = bean.subscribeContent
        val where = when (subscribeContent) {
            1 ->
                context.resources.getString(
                    InviteStringRes.subscribeContent1,
                    subscribeWho
                )

            2 ->
                context.resources.getString(
                    selectByPlatform(
                        context,
                        InviteStringRes.subscribeContent2Primary,
                        InviteStringRes.subscribeContent2Secondary,
                    ),
                    subscribeWho
                )

            3 ->
                context.resources.getString(
                    selectByPlatform(
                        context,
                        InviteStringRes.subscribeContent3Primary,
                        InviteStringRes.subscribeContent3Secondary,
                    ),
                    subscribeWho
                )

            4 ->
                context.resources.getString(
                    InviteStringRes.subscribeContent4,
                    subscribeWho
                )

            5 ->
                context.resources.getString(
                    InviteStringRes.subscribeContent5,
                    subscribeWho
                )

            6 ->
                context.resources.getString(
                    selectByPlatform(
                        context,
                        InviteStringRes.subscribeContent6Primary,
                        InviteStringRes.subscribeContent6Secondary,
                    ),
                    subscribeWho
                )

            7 ->
                context.resources.getString(
                    selectByPlatform(
                        context,
                        InviteStringRes.subscribeContent7Primary,
                        InviteStringRes.subscribeContent7Secondary,
                    ),
                    subscribeWho
                )

            else -> ""
        }
        return where
    }
}
