/*
 * Listens for instructions and turns them into system notifications, keeping a record of the ones
 * it has posted. register adds this object to InstructionManager, and after that each instruction
 * passes through processInstruction. There NotificationFactory picks a handler, the handler
 * processes the instruction, and if the handler asks to be shown, showNotification posts it under
 * the hash of the instruction id and records it in activeInstructions. The cancel methods use the
 * same hash and map to withdraw notifications. The intent builders put the instruction under
 * "extra_instruction", which is where onReceiverButtonReceiver reads it back.
 */
package com.coloros.melrelio.notification.manager

import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.media.RingtoneManager
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.MemberDetailActivity
import com.coloros.melrelio.member.ShareDataActivity
import com.coloros.melrelio.notification.headsupnotification.BaseFamilyNotification
import com.coloros.familyguard.notification.ui.MockDeclarationActivity
import com.coloros.melrelio.notification.ui.NotificationDetailActivity

import listener.InstructionListener

import bridge.NotificationIcons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NotificationManager : InstructionListener() {
    /**
     * Resolved on first use, so BaseApplication.appContext must already be set before any method
     * here touches context.
     */
    val context: Context by lazy { BaseApplication.appContext }

    /**
     * Keyed by instruction id, and each key's hashCode is the system notification id. An entry is
     * added only after a successful notify and is removed only by the cancel methods here. A
     * notification the user dismisses therefore stays in the map.
     */
    private val activeInstructions = HashMap<String, Instruction>()

    /**
     * Stores the whole Instruction as a Parcelable under "extra_instruction", the same key
     * onReceiverButtonReceiver reads. The three activity intents below reuse this bundle.
     */
    fun createInstructionBundle(instruction: Instruction): Bundle {
        return Bundle().apply {
            AppLog.d("NotificationInstructionManager", "createInstructionBundle ${instruction.instructionId}")
            putParcelable("extra_instruction", instruction)
        }
    }

    fun createInstructionIdBundle(instructionId: String): Bundle {
        return Bundle().apply {
            AppLog.d("NotificationInstructionManager", "createInstructionIdBundle $instructionId")
            putString("extra_instruction_id", instructionId)
        }
    }

    /**
     * processInstruction posts 1 here each time a handler asks to be shown. postValue accepts
     * calls from any thread.
     */
    val newNotificationType = MutableLiveData<Int>()

    /**
     * The mailbox tabs' reload signal: the new-notification flags, posted only when a notification was shown.
     * newNotificationType is posted too after each list load, read or delete (the unread count changed), so a tab
     * that reloaded on it reloaded again on its own load's post, without end.
     */
    val shownNotificationType = MutableLiveData<Int>()

    /**
     * processInstruction sets this to true whenever a notification is shown; nothing in this
     * object sets it back to false.
     */
    var newNotificationShown: Boolean = false

    val notificationSummary = MutableLiveData<Pair<Int, List<String>>>()

    private fun showNotification(
        ctx: Context,
        notification: BaseFamilyNotification,
        instruction: Instruction

    ) {
        val notificationMgr: android.app.NotificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // The channel id and its visible name are both the app name. The channel is created again
        // on every post, and the system treats a repeat with an existing id as an update, so
        // user-changed importance is kept.
        val chanId = getFamilyAppName(ctx)
        val channel = NotificationChannel(
            chanId,
            chanId,
            android.app.NotificationManager.IMPORTANCE_HIGH
        )
        notificationMgr.createNotificationChannel(channel)

        val builder = Notification.Builder(ctx, chanId)
            .setTicker(notification.getTitle())
            .setSmallIcon(NotificationIcons.notificationIcon)
            .setLargeIcon(notification.getAvatar())
            .setSound(RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)
            .setShowWhen(false)

        if (!TextUtils.isEmpty(notification.getTitle())) {
            builder.setContentTitle(notification.getTitle())
        }

        if (!TextUtils.isEmpty(notification.getContent())) {
            builder.setStyle(Notification.BigTextStyle().bigText(notification.getContent()))
            // When the avatar is enabled, the collapsed text line is left out, and the content
            // appears only in the expanded big-text style.
            if (!notification.isAvatarEnabled) {
                builder.setContentText(notification.getContent())
            }
        }

        val pendingIntent = notification.getContentIntent(instruction)
        // Each action's request code is the current uptime plus its index, so actions built in one
        // call get different request codes. At an uptime of 50000 ms, actions 0 and 1 use 50000
        // and 50001.
        notification.actions.forEachIndexed { index, action ->
            val actionBuilder = Notification.Action.Builder(
                Icon.createWithResource(ctx.packageName, action.iconRes),
                ctx.getString(action.labelRes),
                action.createPendingIntent(ctx, instruction, index, SystemClock.uptimeMillis().toInt() + index)
            )
            builder.addAction(actionBuilder.build())
        }

        builder.setContentIntent(pendingIntent)

        // The notification is built before the duplicate check, so it is built even when posting
        // is then skipped.
        val notificationObj = builder.build()

        try {
            // The notification id is the hash of the instruction id; skip if it is already shown
            val exist =
                notificationMgr.activeNotifications?.find { statusBarNotification -> statusBarNotification.id == instruction.instructionId.hashCode() } != null
            AppLog.d("NotificationInstructionManager", "showNotification $instruction ${instruction.instructionId.hashCode()} exist:$exist")
            // Example: instructionId "abc" gives id 96354. If 96354 is already active, nothing is
            // posted and the map is unchanged. If notify throws, the catch below runs before the
            // map write, so no record is left.
            if (!exist) {
                notificationMgr.notify(instruction.instructionId.hashCode(), notificationObj)
                activeInstructions[instruction.instructionId] = instruction
            }
        } catch (e: Exception) {
            AppLog.e("NotificationInstructionManager", "showNotification error $e")
        }
    }

    /**
     * Returns InstructionResult(false, -2) when the factory has no handler for the type; otherwise
     * it returns the handler's process result. shouldShowNotification is read only after process
     * has run, and onInstruction runs last whether or not anything was shown.
     */
    override fun processInstruction(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
        AppLog.d("NotificationInstructionManager", "onInstructionProcess ${instruction.instructionId} ${instruction.type}")

        val notification = NotificationFactory.createSuitableNotification(instruction.type)
        var ret = InstructionResult(false, -2)
        notification?.let {
            ret = it.process(instruction)
            if (it.shouldShowNotification) {
                AppLog.d("NotificationInstructionManager", "newNotificationType.observe  ${instruction.type}")
                newNotificationShown = true
                showNotification(context, it, instruction)
                // Both flags are posted once showNotification returns, including when it skipped a
                // duplicate or caught an error.
                newNotificationType.postValue(1)
                shownNotificationType.postValue(1)
            }
            it.onInstruction(instruction)
        }
        return ret
    }

    /**
     * cancelAll removes every notification of this app, including any not listed in
     * activeInstructions. If that call throws, the map keeps its entries.
     */
    override fun cancelAllNotification2() {
        AppLog.d("NotificationInstructionManager", "cancelAllNotification()")
        try {
            val notificationMgr =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
            notificationMgr?.cancelAll()
            activeInstructions.clear()
        } catch (e: Exception) {
            AppLog.e("NotificationInstructionManager", "cancelNotification error $e")
        }
    }

    /**
     * A null familyId cancels nothing. Otherwise each matching entry goes through
     * cancelNotification2, which both cancels the notification and removes the entry.
     */
    override fun cancelByFamilyId(familyId: Long?) {
        if (familyId != null) {
            val iterator = activeInstructions.entries.toList().iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()

                // Every matching notification of this family is cancelled
                if ((entry.value.type == 174001) && (entry.value.familyId == familyId)) {
                    // The loop walks a copy because cancelNotification2 removes the entry from
                    // activeInstructions outside this iterator.
                    cancelNotification2(entry.key)
                }
            }
        }
    }

    /**
     * Cancels type 174001 notifications of every family. Unlike the other cancel methods it has no
     * try block, so an exception from the system call reaches the caller.
     */
    fun cancelFamilyNotifications() {
        val notificationMgr =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
        val iterator = activeInstructions.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            if (entry.value.type == 174001) {
                notificationMgr?.cancel(entry.key.hashCode())
                // Removing through the iterator lets the loop go on over every 174001 entry.
                iterator.remove()
            }
        }
    }

    /**
     * notificationId is the instruction id, not the numeric id; its hashCode reproduces the id
     * that showNotification used. For an id that was never posted, both the cancel and the map
     * removal do nothing.
     */
    fun cancelNotification2(notificationId: String) {
        AppLog.d("NotificationInstructionManager", "cancelNotification() notificationId = $notificationId ${notificationId.hashCode()}")
        try {
            val notificationMgr =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as? android.app.NotificationManager
            notificationMgr?.cancel(notificationId.hashCode())
            activeInstructions.remove(notificationId)
        } catch (e: Exception) {
            AppLog.e("NotificationInstructionManager", "cancelNotification error $e")
        }
    }

    fun createMockDeclarationIntent(instruction: Instruction): Intent {
        return Intent(
            context,
            MockDeclarationActivity::class.java
        ).apply { putExtras(createInstructionBundle(instruction)) }
    }

    /**
     * NEW_TASK lets this start from the application context held here. CLEAR_TOP closes any
     * activities above an existing ShareDataActivity.
     */
    fun createShareDataIntent(instruction: Instruction): Intent {
        return Intent(context, ShareDataActivity::class.java).apply {
            putExtras(createInstructionBundle(instruction))
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * setFlags replaces the flags rather than adding to them, and CLEAR_TASK empties the target
     * task before MemberDetailActivity starts. The sender fields travel as separate extras, not as
     * the Parcelable instruction.
     */
    fun createMemberDetailIntent(instruction: Instruction): Intent {
        return Intent(context, MemberDetailActivity::class.java).apply {
            putExtra("familyId", instruction.familyId)
            putExtra("userId", instruction.senderUserId)
            putExtra("photo", instruction.senderAvatar)
            putExtra("userName", instruction.senderUsername)
            putExtra("is_from_notification", true)
            putExtra("isSelf", false)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    fun createStartAppIntent() = Intent().apply {
        action = "com.oplus.melrelio.NOTIFICATION_START_APP"
        setPackage("com.coloros.melrelio")
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Uses the same flags as the share-data intent and adds notification_detail_source = 1 to the
     * bundle next to the instruction.
     */
    fun createNotificationDetailIntent(instruction: Instruction): Intent {
        return Intent(context, NotificationDetailActivity::class.java).apply {
            val instructionBundle = createInstructionBundle(instruction).apply {
                putInt("notification_detail_source", 1)
            }
            putExtras(instructionBundle)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    private fun registerInstructionListener() {
        InstructionManager.instance.addGlobalListener(this)
    }

    fun register() {
        registerInstructionListener()
    }

    /**
     * Returns at once, because the work runs on the IO dispatcher in GlobalScope. Only the click
     * action with a parcelled instruction is handled, and a missing button type reads as 0. A
     * fresh handler for the instruction's type receives the click, so a type with no handler is
     * dropped silently.
     */
    fun onReceiverButtonReceiver(intent: Intent?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (intent != null) {
                if (intent.action == "oplus.melrelio.action.NOTIFICATION_CLICK") {
                    val instruction =
                        intent.getParcelableExtra<Instruction>("extra_instruction")
                    val buttonType = intent.getIntExtra("extra_btn_type", 0)
                    if (instruction != null) {
                        val notification = NotificationFactory.createSuitableNotification(instruction.type)
                        notification?.onButtonClick(buttonType, instruction)
                    }
                }
            }
        }
    }
}
