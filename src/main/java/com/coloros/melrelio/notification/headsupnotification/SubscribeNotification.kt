/*
 * Base subscription notification. Its title is resolved once at construction and returned by
 * getTitle. Each instance gets a detail button. buildResult first asks the buildSenderText hook
 * for content. When that returns null, it parses senderData as an InstructionSubscribe and maps
 * its subscribeContent code to a sentence naming the user. Subclasses change the content only by
 * overriding buildSenderText.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.Context
import app.resources.R
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionSubscribe
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

open class SubscribeNotification : BaseFamilyNotification() {

    /**
     * This is read from the base class's context inside init, so that context must already be
     * usable when this constructor runs.
     */
    private var title2: String

    init {
        title2 = context.resources.getString(R.string.str_subscribe_title_oversea)
        actions.add(SubscribeAction(R.string.str_subscribe_detail_oplus))
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        // The branch after ?: runs when buildSenderText returns null, which is always the case in
        // this class.
        buildSenderText(instruction)?.run {
            setContent(this)
        }
                ?: run {
                    // A null senderData leaves content unset, while the title still comes from
                    // getTitle.
                    instruction.senderData?.let { senderData ->
                        setContent(buildSubscribeMessage(instruction, NotificationGsonUtils.parseSubscribe(senderData)))
                    }
                }
        return InstructionResult(true, -1)
    }

    /**
     * Codes 1 to 7 map to one sentence each, and codes 2, 3, 6 and 7 choose a variant through
     * selectByPlatform. Any other code, or a null bean from a failed parse, returns an empty
     * string, which is still set as content.
     */
    private fun buildSubscribeMessage(instruction: Instruction, bean: InstructionSubscribe?): String {
        var message = ""
        if (bean != null) {
            when (bean.subscribeContent) {
                1 -> message = context.resources.getString(R.string.subscribe_location_oversea, bean.userName)
                2 -> message = context.resources.getString(context.selectByPlatform(R.string.subscribe_powerlow_oplus, R.string.subscribe_powerlow_oversea), bean.userName)
                3 -> message = context.resources.getString(context.selectByPlatform(R.string.subscribe_quite_oplus, R.string.subscribe_quite_oversea), bean.userName)
                4 -> message = context.resources.getString(R.string.subscribe_brushing_oversea, bean.userName)
                5 -> message = context.resources.getString(R.string.subscribe_arrive_school_oplus, bean.userName)
                6 -> message = context.resources.getString(context.selectByPlatform(R.string.subscribe_leave_school_oplus, R.string.subscribe_leave_school_oversea), bean.userName)
                7 -> message = context.resources.getString(context.selectByPlatform(R.string.subscribe_using_oplus, R.string.subscribe_using_oversea), bean.userName)
            }
        }
        return message
    }

    /**
     * This defaults to null, so this class always uses the parsed subscription text.
     */
    open fun buildSenderText(instruction: Instruction): String? {
        return null
    }

    /**
     * This replaces the base title with the value resolved in init, ignoring any per-instruction
     * title.
     */
    override fun getTitle(): String {
        return title2
    }


    class SubscribeAction(resId: Int) : NotificationButton(resId) {
        override fun createPendingIntent(context: Context, instruction: Instruction,
                                         resId: Int, requestCode: Int): PendingIntent {
            return PendingIntent.getActivity(context, requestCode,
                    NotificationManager.createNotificationDetailIntent(instruction),
                    PendingIntent.FLAG_IMMUTABLE)
        }
    }

}
