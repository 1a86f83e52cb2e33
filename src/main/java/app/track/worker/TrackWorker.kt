/*
 * Runs upload work for one appId on its own HandlerThread. The public methods build Messages
 * tagged with an event code and the appId, and the two send helpers queue them under a lock. A
 * message is dropped when its code already has one waiting, and WorkerHandler dispatches each code
 * on that thread. Only code 10, used for beans, skips that check, so scheduled uploads, notifies
 * and flushes collapse to one pending message per code.
 */
package app.track.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.Logger
import com.oplus.nearx.track.internal.utils.s_2

internal class TrackWorker(
    private val appId: Long,
    trackUploadManager: TrackUploadManager
) {

    /**
     * Makes the hasMessages check and the send one step, so two threads can't both find a code
     * free and both queue it.
     */
    private val lock = Any()

    private val handler: Handler?

    companion object{

    }

    init {
        val trackExecutorName =
            "com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker.$appId"
        // The thread is started before thread.looper is read, because that getter gives null for a
        // thread that was never started.
        val thread = HandlerThread(trackExecutorName, 5)
        thread.start()
        handler = WorkerHandler(thread.looper, trackUploadManager)
    }

    /**
     * A message whose code is not 10 and already has one waiting is dropped without a log.
     */
    private fun sendNow(message: Message) {
        synchronized(lock) {
            if (handler == null) {
                Logger.j(
                    s_2.e(),
                    "Worker", "Dead worker dropping a message: " + message.what
                )
            } else if (message.what == 10 || !handler.hasMessages(message.what)) {
                Logger.b(
                    s_2.e(), "Worker",
                    "appId=[$appId] send immediately messageId=[${message.what}]" + "---current thread[" + Thread.currentThread() + "]"
                )
                handler.sendMessage(message)
            }
        }
    }

    /**
     * The message already waiting keeps its original delay; later calls are logged and dropped, so
     * they never push the time back.
     */
    private fun sendDelayed(message: Message, delayMillis: Long) {
        synchronized(lock) {
            if (handler == null) {
                Logger.j(
                    s_2.e(),
                    "Worker",
                    "Dead worker dropping a message: " + message.what
                )
            } else if (!handler.hasMessages(message.what)) {
                Logger.b(
                    s_2.e(), "Worker",
                    "appId=[$appId] delay $delayMillis" + "ms send messageId=[${message.what}]" + "---current thread[" + Thread.currentThread() + "]"
                )
                handler.sendMessageDelayed(message, delayMillis)
            } else {
                Logger.j(
                    s_2.e(),
                    "Worker",
                    "appId=[" + appId + "] mHandler has Messages what: " + message.what
                )
            }
        }
    }


    private class WorkerHandler(looper: Looper, private val trackUploadManager: TrackUploadManager) :
        Handler(looper) {

        override fun handleMessage(msg: Message) {
            // Catching RuntimeException logs failures instead of ending the looper thread, so
            // later messages still run; this includes a ClassCastException from the obj casts.
            try {
                val appId = msg.arg1.toLong()
                val arg2 = msg.arg2

                Logger.b(
                    s_2.e(),
                    "Worker",
                    "appId[$appId] do upload messageId=[" + msg.what + "]"
                )
                when (msg.what) {
                    10 -> {
                        val trackBean = msg.obj as TrackBean
                        trackUploadManager.a(trackBean)
                    }
                    // Both codes in each case make the same call. The senders split them by data
                    // type only so that the groups don't deduplicate each other, and arg2 passes
                    // the type on.
                    100, 110 -> {
                        trackUploadManager.g(UploadType.TIMING.value(), arg2)
                    }
                    101, 111 -> {
                        trackUploadManager.g(UploadType.TIMING.value(), arg2)
                    }
                    300, 310 -> {
                        trackUploadManager.g(UploadType.HASH.value(), arg2)
                    }
                    301, 311 -> {
                        trackUploadManager.g(UploadType.HASH.value(), arg2)
                    }
                    1281 -> {
                        val productId = msg.obj as String
                        Logger.b(
                            s_2.e(), "Worker",
                            "do delay notifyUpdate($productId, $arg2)"
                        )
                        TrackApi.r.i(appId).v().r(productId, arg2)
                    }
                    50351 -> {
                        val productId = msg.obj as String
                        Logger.b(
                            s_2.e(), "Worker",
                            "do delay notifyUpdate($productId, $arg2)"
                        )
                        TrackApi.r.i(appId).v().r(productId, arg2)
                    }
                    400 -> {
                        trackUploadManager.e()
                    }
                    else -> {
                        Logger.j(
                            s_2.e(),
                            "Worker",
                            "Unexpected message received by TrackData worker: $msg"
                        )
                    }
                }

            } catch (e: RuntimeException) {
                Logger.j(
                    s_2.e(),
                    "Worker",
                    "Worker throw an unhandled exception",
                    e
                )
            }
        }
    }

    /**
     * Deduplication is by messageEvent only: while a notify for one productId waits, a call with
     * the same event for another productId is dropped. An event without a branch reaches the else
     * log.
     */
    fun postDelayedNotify(
        messageEvent: Int,
        delay: Long,
        productId: String,
        arg2: Int
    ){
        val message = Message.obtain()
        message.what = messageEvent
        message.arg1 = appId.toInt()
        message.arg2 = arg2
        message.obj = productId
        sendDelayed(message, delay)
    }

    /**
     * Code 400 goes through sendNow, so calls made while a flush waits add nothing.
     */
    fun flush() {
        val message = Message.obtain()
        message.what = 400
        message.arg1 = appId.toInt()
        sendNow(message)
    }

    /**
     * Code 10 skips the pending check, so each bean gets its own message and is handled in call
     * order.
     */
    fun enqueueBean(trackBean: TrackBean) {
        val message = Message.obtain()
        message.what = 10
        message.obj = trackBean
        message.arg1 = appId.toInt()
        sendNow(message)
    }

    fun scheduleHashUpload(delay: Long, dataType: Int) {
        val message = Message.obtain()
        // Example: a dataType equal to DataType.BIZ.value() gives 301 and any other value gives
        // 311, so each group holds at most one pending hash upload.
        message.what =
            if (dataType == DataType.BIZ.value()) 301 else 311
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        sendDelayed(message, delay)
    }

    fun scheduleTimingUpload(delay: Long, dataType: Int) {
        val message = Message.obtain()
        // Same split as the hash case, 101 for BIZ and 111 otherwise; both reach the timing
        // branch.
        message.what =
            if (dataType == DataType.BIZ.value()) 101 else 111
        message.arg1 = appId.toInt()
        message.arg2 = dataType
        sendDelayed(message, delay)
    }

}
