/*
 * Uploads locally stored security events and reports when an event has been handled, driven by two
 * triggers. register must run before either trigger works. It subscribes this singleton to
 * EventBus once, and it registers a local broadcast receiver for the security-event action. An
 * upload event on the bus leads to uploadSecurityEvent, which reads pending rows from the database
 * on an IO coroutine and passes them to the repository. A matching broadcast with a local id, an
 * instruction id and an event time leads to a status upload through the same lazily created
 * repository.
 */
package com.coloros.melrelio.member.securityevent.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.database.entity.SecurityVO
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.securityevent.repository.SecurityEventRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import security.event.SecurityEventUploadEvent

object SecurityEventManager {
    private const val TAG = "SecurityEventManager"

    /**
     * The repository is created on first use and shared by the upload path and the broadcast
     * receiver.
     */
    private val securityEventRepo by lazy { SecurityEventRepo() }
    val context by lazy {
        BaseApplication.getAppContext()
    }

    fun register() {
        // 订阅事件，用于上传保存在数据库中的安全事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            AppLog.d(TAG, "EventBus subscriber registered")
        }

        // 订阅其它事件，上传事件处理的状态
        val filter = IntentFilter()
        filter.addAction("oplus.action.security.event")
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(HandleEventReceiver(), filter)
    }

    /**
     * BACKGROUND mode keeps delivery off the main thread when the event is posted from the main
     * thread, and uploadSecurityEvent moves the work to an IO coroutine in any case.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSecurityEventUploadEvent(event: SecurityEventUploadEvent) {
        AppLog.i2(TAG, "onSecurityEventUploadEvent: received event from ${event.source} at ${event.timestamp}")
        uploadSecurityEvent()
    }

    fun uploadSecurityEvent() {
        GlobalScope.launch(Dispatchers.IO) {
            val listInfo = AppDatabase.getDatabase(context).securityVoDao.findPendingUpload()
            // Only an ArrayList result is uploaded. Any other List implementation, or null, is
            // skipped without a log entry.
            if(listInfo is ArrayList<SecurityVO>) {
                securityEventRepo.uploadEvent(listInfo)
            }
        }
    }

    class HandleEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "oplus.action.security.event" -> {
                    val localId: String? = intent.getStringExtra("localId")
                    val instructionId: String? = intent.getStringExtra("instructionId")
                    val timeStamp: String? = intent.getStringExtra("eventTime")
                    AppLog.i2(
                        TAG,
                        "HandleEventReceiver for localId" + localId + " and instructionId is " +
                                instructionId + " and time is " + timeStamp
                    )
                    // All three extras must be present; if any one is missing, the broadcast
                    // produces only the log line above.
                    if (instructionId != null && localId != null && timeStamp != null) {
                        GlobalScope.launch(Dispatchers.IO) {
                            // eventTime is parsed inside the coroutine: "123" becomes 123L, while
                            // "abc" throws NumberFormatException, which is logged and nothing is
                            // uploaded. Other exceptions thrown by the repository are not caught
                            // here.
                            try {
                                securityEventRepo.uploadEventHandledStatus(
                                    instructionId,
                                    localId,
                                    timeStamp.toLong()
                                )
                            } catch (e: NumberFormatException) {
                                AppLog.e(
                                    TAG,
                                    "HandleEventReceiver exception : ${e.message}"
                                )
                            }
                        }
                    }
                }
            }
        }

    }
}
