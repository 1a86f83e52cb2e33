/*
 * Base class for heads-up family notifications that turns an Instruction into an
 * InstructionResult. process may first fetch the sender's avatar, blocking on an image request and
 * falling back to a bundled default, and then hands off to the subclass's buildResult. Title and
 * content are filled in by subclasses and read back through getTitle and getContent. Each button
 * builds an immutable broadcast PendingIntent aimed at NotificationInstructionReceiver, carrying
 * the instruction bundle plus that button's action type.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import androidx.annotation.StringRes
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.R
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.familyguard.notification.receiver.NotificationInstructionReceiver
import java.util.concurrent.ExecutionException

abstract class BaseFamilyNotification {

    val context: Context by lazy {
        BaseApplication.appContext
    }

    // 是否常驻
    var isPinned = false

    // 是否展示头像
    open var isAvatarEnabled = true

    // Subclasses assign these directly; getTitle()/getContent() are what the manager reads.
    protected var title: String = ""
        /**
         * Without the renamed accessors the property would compile to getTitle() and
         * setTitle(String), clashing with the explicit methods of those names below.
         */
        @JvmName("titleField") get
        @JvmName("titleField") set

    protected var content: String = ""
        @JvmName("contentField") get
        @JvmName("contentField") set

    private var avatar: Bitmap? = null
    /**
     * Defaults to true; setVisible(false) makes process skip avatar loading as well.
     */
    private var visible = true
    val shouldShowNotification: Boolean get() = visible

    open val actions: MutableList<NotificationButton> = arrayListOf<NotificationButton>()

    /**
     * Runs on the caller's thread and can block until the image download finishes. The avatar is
     * set before buildResult, so subclasses can read it there; when skipped, the avatar keeps its
     * earlier value, which starts as null.
     */
    @Throws(InterruptedException::class)
    fun process(instructionInfo: Instruction): InstructionResult {
        if (isAvatarEnabled && visible) {
            setAvatar(loadSenderAvatar(instructionInfo))
        }
        return buildResult(instructionInfo)
    }

    open fun onInstruction(instructionInfo: Instruction) {
    }

    fun dismiss() = NotificationManager.cancelAllNotification2()

    fun cancel(instructionInfo: Instruction) =
        NotificationManager.cancelNotification2(instructionInfo.instructionId)


    @Throws(InterruptedException::class)
    abstract fun buildResult(instructionInfo: Instruction): InstructionResult

    open fun onButtonClick(actionType: Int, instructionInfo: Instruction) {
    }

    open fun getContentIntent(instructionInfo: Instruction): PendingIntent {
        // The request code comes from uptime millis truncated to Int, so calls usually get
        // different codes rather than matching an earlier PendingIntent for the same intent.
        val contentIntent = PendingIntent.getActivity(
            context, SystemClock.uptimeMillis().toInt(),
            NotificationManager.createNotificationDetailIntent(instructionInfo),
            PendingIntent.FLAG_IMMUTABLE
        )
        return contentIntent
    }

    abstract class NotificationButton(@StringRes val labelRes: Int) {
        /**
         * Every button gets this same color resource.
         */
        val iconRes: Int = R.color.notification_button_text

        open fun createPendingIntent(
            context: Context,
            instructionInfo: Instruction,
            actionType: Int,
            requestCode: Int
        ): PendingIntent {
            return buildBroadcast(context, instructionInfo, actionType, requestCode)
        }

        private fun buildBroadcast(
            context: Context,
            instructionInfo: Instruction,
            actionType: Int,
            requestCode: Int
        ): PendingIntent {
            val receiverName =
                ComponentName(context.packageName, NotificationInstructionReceiver::class.java.name)
            val bundle = NotificationManager.createInstructionBundle(instructionInfo)
            // The action type travels alongside the instruction extras so the click can be told
            // apart per button.
            bundle.putInt("extra_btn_type", actionType)
            val intent = Intent("oplus.melrelio.action.NOTIFICATION_CLICK").apply {
                putExtras(bundle)
                component = receiverName
            }

            // Extras are not part of PendingIntent matching, so two buttons given the same
            // requestCode would share one PendingIntent holding the first button's extras. Callers
            // need a distinct code per button.
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    @Throws(InterruptedException::class)
    private fun loadSenderAvatar(instructionInfo: Instruction): Bitmap? {
        // The network is tried only when connectivity is reported and senderAvatar is non-empty.
        // An ExecutionException is logged and ends in the default avatar, while
        // InterruptedException propagates to process.
        var bitmap: Bitmap? = null
        if (NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            if (!instructionInfo.senderAvatar.isNullOrEmpty()) {
                val userPhotoRequestBuilder =
                    CommonImageLoader.getBitmapRequest(instructionInfo.senderAvatar)
                try {
                    val future = userPhotoRequestBuilder.submit()
                    // get() has no timeout, so a stalled request holds the calling thread.
                    bitmap = future.get()//阻塞
                    bitmap = CommonImageLoader.makeCircleBitmap(bitmap)
                } catch (e: ExecutionException) {
                    AppLog.e("BaseFamilyNotification", "getUserPhoto exception: $e")
                }
            }
        }
        // Reached when the network is unavailable, the URL is empty or the load failed, so the
        // result is non-null whenever decodeResource succeeds.
        if (null == bitmap) {
            val decodeResource = BitmapFactory.decodeResource(
                NotificationManager.context.resources, R.drawable.ic_default_avatar
            )
            return decodeResource
        }
        return bitmap
    }

    open fun getTitle(): String {
        return title
    }

    fun getContent() = content

    open fun getAvatar() = avatar

    fun setContent(content: String) {
        this.content = content
    }

    open fun setTitle(title: String) {
        this.title = title
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    open fun setAvatar(avatar: Bitmap?) {
        this.avatar = avatar
    }
}
