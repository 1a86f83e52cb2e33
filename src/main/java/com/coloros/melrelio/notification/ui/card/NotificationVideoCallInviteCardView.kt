/*
 * Renders video call invitations (instruction type 231201) and the replies to them (type 231202).
 * bind runs the base binding, parses the reply payload for reply notifications, and then sets the
 * subtitle and the button layout from the type and the instruction status. Every button layout
 * goes through setButtonState, which onContentStateChanged also calls when the content state
 * changes to 0 or 1. setButtonState changes only some views in each state, so what appears on
 * screen depends on the order in which states are applied.
 */
package com.coloros.melrelio.notification.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.notification.bean.InstructionVideoCallInviteFeedback
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

/**
 * 视频通话邀请
 */
class NotificationVideoCallInviteCardView :
    NotificationCommonCardView {

    private var detail: NotificationDetail? = null
    /**
     * Parsed only for reply notifications and not cleared when another type is bound;
     * updateStatusText reads it only under that same reply type.
     */
    private var feedback: InstructionVideoCallInviteFeedback? = null

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only content states 0 and 1 change the buttons; any other state leaves them as they are.
     */
    override fun onContentStateChanged(state: Int) {
        super.onContentStateChanged(state)

        when (state) {
            0 -> {
                setButtonState(BTN_STATE_NORMAL)
            }

            1 -> {
                setButtonState(BTN_STATE_WAITING_FOR_REPLY)
            }
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)

        this.detail = notificationDetail

        // 视频通话邀请反馈
        if (notificationDetail.instructionType == 231202) {
            // If parsing yields null, updateStatusText leaves the subtitle as super.bind set it.
            feedback = NotificationGsonUtils.parseVideoCallInviteFeedback(notificationDetail.senderData)
        }

        // Subtitle first, then buttons; neither step reads what the other one sets.
        updateStatusText(notificationDetail)
        updateButtons(notificationDetail)
    }

    override fun initView(context: Context) {
        super.initView(context)

    }

    private fun updateStatusText(detail: NotificationDetail) {
        // For any type other than these two, the subtitle keeps whatever the base class set.
        when (detail.instructionType) {
            231201 -> {
                binding.subtitleView.text =
                    context.resources.getString(ResourceIds.video_call_invite_sent, detail.userName)
            }

            231202 -> {
                feedback?.let {
                    // A reply status of 1 selects the success text; any other status, including
                    // unknown ones, selects the failure text.
                    if (it.status == 1) {
                        binding.subtitleView.text =
                            context.resources.getString(ResourceIds.video_call_feedback_ok, detail.userName)
                    } else {
                        binding.subtitleView.text =
                            context.resources.getString(ResourceIds.video_call_feedback_failed, detail.userName)
                    }
                }
            }

            else -> {
            }
        }
    }

    private fun updateButtons(detail: NotificationDetail) {
        // For invites, the status picks the layout: 5 gives normal, 6 waiting, 7 or 8 reply, and
        // any other value launch-app-only. Replies always get the replied layout, and other types
        // leave the buttons unchanged.
        if (detail.instructionType == 231201) {
            when (detail.instructionStatus) {
                5 -> {
                    setButtonState(BTN_STATE_NORMAL)
                }

                6 -> {
                    setButtonState(BTN_STATE_WAITING_FOR_REPLY)
                }

                7, 8 -> {
                    setButtonState(BTN_STATE_REPLY)
                }

                else -> {
                    setButtonState(BTN_STATE_LAUNCH_APP_ONLY)
                }
            }
        } else if (detail.instructionType == 231202) {
            setButtonState(BTN_STATE_REPLIED)
        }
    }

    /**
     * Each branch sets only the properties it lists, and an unknown state changes nothing. For
     * example, after WAITING_FOR_REPLY hides the secondary button, a later NORMAL hides the
     * primary button and relabels the secondary one but never shows it again.
     */
    fun setButtonState(state: Int) {
        when (state) {
            BTN_STATE_NORMAL -> {
                binding.dividerView.visibility = View.GONE
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.isEnabled = false
                binding.secondaryButton.text = resources.getString(ResourceIds.video_call_invite_default_action)
            }

            BTN_STATE_WAITING_FOR_REPLY -> {
                binding.dividerView.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.primaryButton.isEnabled = false
                binding.primaryButton.text = resources.getString(ResourceIds.video_call_waiting_for_reply)
            }

            // Shows both buttons but disabled; the divider keeps its previous visibility.
            BTN_STATE_REPLY -> {
                binding.primaryButton.text = resources.getString(ResourceIds.video_call_reply)
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.primaryButton.isEnabled = false
                binding.secondaryButton.isEnabled = false
            }

            // This is the only state that shows the divider and enables both buttons.
            BTN_STATE_LAUNCH_APP_ONLY -> {
                binding.dividerView.visibility = View.VISIBLE
                binding.primaryButton.text = resources.getString(ResourceIds.video_call_reply)
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.VISIBLE
                binding.primaryButton.isEnabled = true
                binding.secondaryButton.isEnabled = true
            }

            BTN_STATE_REPLIED -> {
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                // extraLayout is nullable, so a layout without it only gets its two buttons
                // hidden.
                binding.extraLayout?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val BTN_STATE_NORMAL = 0 // 默认态
        private const val BTN_STATE_WAITING_FOR_REPLY = 1 // 等待回复
        private const val BTN_STATE_REPLY = 2
        private const val BTN_STATE_LAUNCH_APP_ONLY = 3
        private const val BTN_STATE_REPLIED = 4 // 已回复
    }

    override fun hasInstructionStatus(): Boolean {
        return false
    }
}
