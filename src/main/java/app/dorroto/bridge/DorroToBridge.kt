/*
 * Passes status updates from this app to a remote guard service over Messenger IPC. init checks
 * the service's metadata flag, starts a handler thread for the reply Messenger and binds the
 * service; each update method builds a Bundle and hands it to sendTask. When the service is bound,
 * sendTask sends the Bundle at once as a Message; when it is unbound, sendTask queues a Task if
 * asked to and calls init. onServiceConnected stores the server Messenger, and flushPendingTasks
 * then replays the queue through dispatchTask, which calls the update methods again with queuing
 * turned off.
 */
package app.dorroto.bridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.annotation.VisibleForTesting
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ApkInfoHelper
import java.util.Collections

object DorroToBridge {
    /**
     * 安全保护服务端远程连接者
     */
    @Volatile
    private var serverMessenger: Messenger? = null

    /**
     * 客户端远程连接者
     */
    @Volatile
    private var clientMessenger: Messenger? = null

    /**
     * 远程守护服务 bind 的线程
     */
    private var bindThread: HandlerThread? = null

    /**
     * Connection of the current binding; non-null while a bind is pending or established
     */
    @Volatile
    private var serverConnection: ServiceConnection? = null

    /**
     * 任务缓存队列
     */
    private val taskList: MutableList<Task> = Collections.synchronizedList(mutableListOf())

    /**
     * bind 远程守护服务
     */
    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun bindDorroToService(context: Context) {
        AppLog.i2("DorroToServiceBridge", "bindDorroToService")
        // An established connection or a bind still in progress stops a new bind.
        if (serverMessenger != null || serverConnection != null) {
            AppLog.i2("DorroToServiceBridge", "bindDorroToService serverMessenger not null return")
            return
        }

        // The application context outlives any calling Activity, and the same context unbinds the
        // connection later, both in onBindingDied and on the failure path below.
        val appContext = context.applicationContext

        // With both the action and the package set, the intent resolves only within the guard
        // service package.
        val intent = Intent("oplus.intent.action.MelreLioBind")
        intent.`package` = "com.coloros.remoteguardservice"
        try {
            val connection = object : ServiceConnection {
                override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
                    // 绑定成功，发送缓存的任务
                    AppLog.i2("DorroToServiceBridge", "bindDorroToService onServiceConnected")
                    // The messenger is stored before the flush. Any sendTask that takes the
                    // taskList lock after this point therefore sends directly, and any task queued
                    // before this point is replayed by the flush.
                    setServerMessenger(Messenger(iBinder))
                    flushPendingTasks()
                }

                override fun onServiceDisconnected(componentName: ComponentName?) {
                    AppLog.i2("DorroToServiceBridge", "bindDorroToService onServiceDisconnected")
                    // The binding stays; the system reconnects it and onServiceConnected flushes again.
                    setServerMessenger(null)
                }

                override fun onBindingDied(name: ComponentName?) {
                    AppLog.i2("DorroToServiceBridge", "bindDorroToService onBindingDied")
                    setServerMessenger(null)
                    // Unbinding and clearing serverConnection let the next init start a fresh bind
                    // instead of stopping at the guard above.
                    appContext.unbindService(this)
                    serverConnection = null
                }
            }
            // The field is set before bindService, so further init calls stop at the guard while
            // the bind is pending.
            serverConnection = connection
            if (!appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // A false return still leaves the connection registered, so it is unbound and the
                // field is cleared, letting a later init try again.
                appContext.unbindService(connection)
                serverConnection = null
            }
        } catch (e: SecurityException) {
            // The bind attempt is abandoned, and the cleared field lets the next init that
            // sendTask triggers try again.
            serverConnection = null
            AppLog.e("DorroToServiceBridge", "bind exception")
        }
    }

    /**
     * 检查安全保护远程连接者对象，配置项支持与否
     */
    @JvmStatic
    fun checkDorroToSupport(context: Context): Boolean {
        // Returns false when no application info or metadata comes back, or when
        // FamilyAbnormalScene is absent or false. Every update method checks this before building
        // its Bundle.
        val info = ApkInfoHelper.getApplicationInfo2(context, "com.coloros.remoteguardservice")
        val metaData = info?.metaData
        val value = metaData != null && metaData.getBoolean("FamilyAbnormalScene")

        AppLog.i2("DorroToServiceBridge", "checkDorroToServiceSupportBind $value")
        return value
    }

    /**
     * 客户端 Messenger 初始化，以接收服务端消息
     */
    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun initClientMessenger() {
        initBindThread()
        // If no thread has been started, the reply handler runs on the main looper instead.
        val looper = bindThread?.looper ?: Looper.getMainLooper()

        // The Messenger is created once and attached as replyTo to every outgoing message;
        // incoming replies are only logged.
        if (clientMessenger == null) {
            clientMessenger = Messenger(object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    AppLog.i2("DorroToServiceBridge", "clientMessenger handleMessage")
                }
            })
        }
    }

    /**
     * 初始化bind线程，供客户端 Messenger 的 Handler 使用
     */
    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun initBindThread() {
        if (bindThread == null) {
            bindThread = HandlerThread("bind_remote_guard")
            bindThread?.start()
        }
    }

    /**
     * 发起对远程守护服务的初始化连接，serverMessenger 为空时发送任务也会调用 init 重新绑定
     */
    @JvmStatic
    @Synchronized
    fun init() {
        AppLog.i2("DorroToServiceBridge", "init")
        // Because init is @Synchronized on the object, two unbound sendTask calls cannot both pass
        // the serverConnection check and bind twice.
        val context = getAppContext()
        if (checkDorroToSupport(context)) {
            initClientMessenger()
            bindDorroToService(context)
        } else {
            AppLog.e("DorroToServiceBridge", "non support remote guard service bind")
        }
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun flushPendingTasks() {
        // Iterating a synchronizedList needs this explicit lock. dispatchTask reaches sendTask
        // with queuing off, so nothing is added while the list is walked, and sendTask re-enters
        // the lock held here.
        synchronized(taskList) {
            taskList.forEach { task ->
                dispatchTask(getAppContext(), task)
            }
            taskList.clear()
        }
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun dispatchTask(context: Context, task: Task) {
        // Each branch reads back the keys its update method stored and calls that method again
        // with queuing off. reportOpenId never queues, so it has no branch, and unknown names are
        // ignored.
        when (task.taskName) {
            "task_update_bind" -> {
                // A missing bind_status reads as 0, and a missing device_id skips the task.
                val bindStatus = task.taskParams.getInt("bind_status", 0)
                val deviceId = task.taskParams.getString("device_id")
                if (deviceId != null) {
                    writeBindStatus(context, bindStatus, deviceId, false)
                }
            }

            "task_update_instruction" -> {
                val instructionID = task.taskParams.getString("instruction_id")
                // Bundle.getInt gives 0 for a missing key; the task is skipped only when the
                // instruction id is missing or empty.
                val familyAppStatus = task.taskParams.getInt("family_app_status")
                val instructionStatus = task.taskParams.getInt("instruction_status")
                if (!instructionID.isNullOrEmpty()) {
                    updateInstructionAndUpload(
                        context, instructionID,
                        familyAppStatus, instructionStatus, false
                    )
                }
            }

            "task_update_instruction_single" -> {
                val instructionID = task.taskParams.getString("instruction_id")
                val instructionStatus = task.taskParams.getInt("instruction_status")
                if (!instructionID.isNullOrEmpty()) {
                    updateInstructionStatus(context, instructionID, instructionStatus, false)
                }
            }

            "task_upload_app_status_single" -> {
                val familyAppStatus = task.taskParams.getInt("family_app_status")
                // A status of -1 is skipped, while a missing key reads as 0 and is still sent.
                if (familyAppStatus != -1) {
                    uploadAppStatus(context, familyAppStatus, false)
                }
            }
        }
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun sendMessageToService(message: Message, taskName: String) {
        message.isAsynchronous = true
        // The Messenger is created lazily, so a send before init still carries a replyTo.
        if (clientMessenger == null) {
            initClientMessenger()
        }
        message.replyTo = clientMessenger
        AppLog.debug("DorroToServiceBridge", "sendMessageToService str:$taskName mClientMessenger:$clientMessenger")
        try {
            // The volatile field is read once here. If it became null after sendTask checked it,
            // the message is neither sent nor queued.
            val oClientMessenger = serverMessenger

            oClientMessenger?.send(message)
        } catch (e: RemoteException) {
            AppLog.e("DorroToServiceBridge", "sendMessageToService $taskName error:$e")
        }
    }

    @JvmStatic
    fun updateInstructionAndUpload(
        context: Context = getAppContext(),
        instructionId: String,
        familyAppStatus: Int,
        instructionStatus: Int,
        queueIfUnbound: Boolean = true,
    ) {
        AppLog.i2(
            "DorroToServiceBridge",
            "updateInstructionAndUploadStatus $instructionId $familyAppStatus $instructionStatus"
        )

        if (!checkDorroToSupport(context)) {
            AppLog.i2("DorroToServiceBridge", "updateInstructionAndUploadStatus non support return")
            return
        }

        val bundle = Bundle()
        bundle.putString("instruction_id", instructionId)
        bundle.putInt("family_app_status", familyAppStatus)
        bundle.putInt("instruction_status", instructionStatus)
        sendTask(
            bundle,
            1001,
            "task_update_instruction",
            queueIfUnbound
        )
    }

    @JvmStatic
    fun updateInstructionStatus(
        context: Context,
        instructionId: String,
        instructionStatus: Int,
        queueIfUnbound: Boolean,
    ) {
        AppLog.i2(
            "DorroToServiceBridge",
            "updateInstructionStatusSingle $instructionId $instructionStatus"
        )

        if (!checkDorroToSupport(context)) {
            AppLog.i2("DorroToServiceBridge", "updateInstructionStatusSingle non support return")
            return
        }

        val bundle = Bundle()
        bundle.putString("instruction_id", instructionId)
        bundle.putInt("instruction_status", instructionStatus)
        sendTask(
            bundle,
            1002,
            "task_update_instruction_single",
            queueIfUnbound
        )
    }

    @JvmStatic
    fun uploadAppStatus(context: Context, familyAppStatus: Int, queueIfUnbound: Boolean) {
        AppLog.i2("DorroToServiceBridge", "UploadAppStatusSingle $familyAppStatus $queueIfUnbound")

        if (!checkDorroToSupport(context)) {
            AppLog.i2("DorroToServiceBridge", "UploadAppStatusSingle non support return")
            return
        }

        val bundle = Bundle()
        bundle.putInt("family_app_status", familyAppStatus)
        sendTask(
            bundle,
            1003,
            "task_upload_app_status_single",
            queueIfUnbound
        )
    }

    @JvmStatic
    fun writeBindStatus(
        context: Context = getAppContext(),
        bindStatus: Int,
        vaid: String,
        queueIfUnbound: Boolean = true,
    ) {
        AppLog.i2("DorroToServiceBridge", "writeBindStatus $bindStatus $queueIfUnbound")

        if (!checkDorroToSupport(context)) {
            AppLog.i2("DorroToServiceBridge", "writeBindStatus non support return")
            return
        }

        val bundle = Bundle()
        bundle.putInt("bind_status", bindStatus)
        bundle.putString("device_id", vaid)
        sendTask(
            bundle,
            1000,
            "task_update_bind",
            queueIfUnbound
        )
    }

    /**
     * Tells the protection service whether it may report this device's vaid (1) or not (0), with
     * the vaid itself under device_id as writeBindStatus sends it. Not queued while unbound: the
     * next change of the vaid or of the follow permissions reports again.
     */
    @JvmStatic
    fun reportOpenId(context: Context, canReportVaid: Int, openId: String) {
        AppLog.i2("DorroToServiceBridge", "reportOpenId $canReportVaid")

        if (!checkDorroToSupport(context)) {
            AppLog.i2("DorroToServiceBridge", "reportOpenId non support return")
            return
        }

        val bundle = Bundle()
        bundle.putInt("can_report_vaid", canReportVaid)
        bundle.putString("device_id", openId)
        sendTask(
            bundle,
            1004,
            "task_report_open_id",
            false
        )
    }

    /**
     * Example: writeBindStatus(ctx, 1, id) while unbound queues Task(task_update_bind,
     * {bind_status=1, device_id=id}) and calls init. On connect, dispatchTask calls
     * writeBindStatus with queuing off, which sends what 1000. With queueIfUnbound false, the same
     * call only triggers the bind, and the update is dropped.
     */
    fun sendTask(bundle: Bundle, what: Int, taskName: String, queueIfUnbound: Boolean) {
        // The null check and the enqueue share the taskList lock with flushPendingTasks. A task is
        // therefore either queued before a flush replays it or finds the messenger already set.
        val unbound = synchronized(taskList) {
            val none = serverMessenger == null
            if (none && queueIfUnbound) {
                enqueueTask(Task(taskName, bundle))
            }
            none
        }
        if (unbound) {
            // init runs outside the list lock; while a connection is pending or live, it
            // re-initialises nothing and does not bind again.
            init()
        } else {
            val message = Message.obtain()
            message.data = bundle
            message.what = what
            sendMessageToService(message, taskName)
        }
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun enqueueTask(task: Task) {
        taskList.add(task)
    }

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getAppContext() = BaseApplication.getAppContext()

    class Task(val taskName: String, val taskParams: Bundle) {
        // Bundle does not override equals or hashCode, so two Tasks match only when they share the
        // same name and the same Bundle instance.
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Task) {
                return false
            }

            if (taskName != other.taskName) {
                return false
            }

            if (taskParams != other.taskParams) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = taskName.hashCode()
            result = result * 31 + taskParams.hashCode()
            return result
        }

        override fun toString(): String {
            return "Task(taskName=$taskName, taskParams=$taskParams)"
        }
    }

    fun setServerMessenger(messenger: Messenger?) {
        serverMessenger = messenger;
    }
}
