/*
 * Card view whose content area comes from NotificationDetailPermissionRequestContentBinding. It
 * sets state 3 in initView and passes content states 0 and 1 on to applyState. bind parses
 * senderData to fill the subtitle with userName and childUsername and the second text line with
 * the subscription sentence. The first line always gets a fixed label. The factory creates this
 * card for code 161204 when the parsed payload has no child avatar URL.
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
import com.coloros.melrelio.notification.databinding.NotificationDetailPermissionRequestContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

/**
 * 高权限主动给他人开启其他关注内容展示
 */
class NotificationAnotherPermissionForChildNoteCardView : NotificationCommonCardView {
    /**
     * Assigned only in createContentView. bind reads it, so the binding must be inflated before
     * any bind call.
     */
    private lateinit var contentBinding: NotificationDetailPermissionRequestContentBinding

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
        contentBinding =
            NotificationDetailPermissionRequestContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        // State 3 is this card's starting state, applied after the base initialisation.
        applyState(3)
    }

    /**
     * After the base handling, only states 0 and 1 are passed on to applyState. Any other value
     * changes nothing further here.
     */
    override fun onContentStateChanged(state: Int) {
        super.onContentStateChanged(state)
        when (state) {
            0 -> {
                applyState(0)
            }

            1 -> {
                applyState(1)
            }
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        val body = NotificationGsonUtils.parseAnotherSubscribeForAnother(
            notificationDetail.senderData
        )
        // With a null body, the subtitle and second text are not touched, so a reused view keeps
        // whatever the previous bind wrote there.
        if (body != null) {
            // The title resource takes two arguments in this order: the sender's userName, then
            // the child's username from the payload.
            binding.subtitleView.text = context.resources.getString(
                ResourceIds.anotherPermissionForChildTitle,
                notificationDetail.userName,
                body.childUsername
            )
            contentBinding.secondText.text = buildSubscribeText(body)
        }
        // Set outside the null check, so the label appears even when the payload could not be
        // parsed.
        contentBinding.firstText.text = context.resources.getString(ResourceIds.anotherPermissionForChildLabel)
    }

    /**
     * Same mapping as NotificationAnotherForGuardianResponseCardView.buildSubscribeText. Values 1
     * to 7 choose a resource formatted with childUsername, with 2, 3, 6 and 7 going through
     * selectByPlatform, and any other value yields an empty string. For example, subscribeContent
     * 5 gives subscribeContent5 with the child's name. Both copies must be changed together for
     * the texts to stay identical.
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
