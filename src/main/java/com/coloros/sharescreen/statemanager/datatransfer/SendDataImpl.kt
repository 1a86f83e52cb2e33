/*
 * Sends serialized packets over InterfaceManager.webrtcInterface and runs the reply protocol.
 * sendData resends packets that need a reply; onReceiveData answers such packets with a ReplyData
 * and cancels pending resends when a ReplyData arrives. Pending resend jobs live in a
 * companion-level map keyed by data type, shared by every SendDataImpl object.
 */
package com.coloros.sharescreen.statemanager.datatransfer

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ReplyData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SendDataImpl {
    companion object {
        private const val TAG = "SendDataImpl"

        /**
         * At most one resend job per data type; a newer send of the same type replaces and cancels
         * the older job.
         */
        private val jobs = ConcurrentHashMap<Int, Job>()
    }
    /**
     * 接收对端数据的回调
     *
     * @param transferData 数据包
     */
    fun onReceiveData(transferData: BaseTransferData) {
        if (transferData is ReplyData) {
            // Cancels the resend loop for the type the remote side acknowledged; a type with no
            // stored job is a no-op.
            jobs[transferData.receivedDataType]?.cancel()
            LogUtils.logDebug(TAG, "onReceiveData, cancel job")
            jobs.remove(transferData.receivedDataType)
        } else if (needsReply(transferData)) {
            // The reply uses envelope type 9 and names the received packet's own data type, which
            // the sending side uses as its jobs key.
            val data = DataTransferManager.getInstance().formatTransferData(9, ReplyData(transferData.getDataType()))
            if (data != null) {
                InterfaceManager.webrtcInterface.sendData(data)
            }
        } else {
            LogUtils.logDebug(TAG, "not need reply")
        }
    }

    /**
     * 发送数据包
     *
     * @param data 数据包
     */
    fun sendData(data: BaseTransferData) {
        val transferString = DataTransferManager.getInstance().formatTransferData(data.getDataType(), data)
        if (transferString != null) {
            InterfaceManager.webrtcInterface.sendData(transferString)
        }
        // 需要回复时，每隔3秒重发一次，共重发2次
        if (needsReply(data)) {
            // Example: a reply-needing packet goes out at once and again after about 3 s and 6 s,
            // three sends in all, unless a ReplyData cancels the job first. The job is scheduled
            // even when formatting failed, but then it sends nothing.
            val job = GlobalScope.launch(Dispatchers.Default) {
                repeat(2) {
                    delay(3000)
                    // Rechecked each round, so if reply support later reports false, further
                    // resends stop.
                    if (needsReply(data)) {
                        if (transferString != null) {
                            InterfaceManager.webrtcInterface.sendData(transferString)
                        }
                    }
                }
                jobs.remove(data.getDataType())
            }
            // put returns any job already stored for this type, and that job is cancelled here.
            jobs.put(data.getDataType(), job)?.cancel()
        }
    }

    /**
     * Both the packet's own flag and VersionSupporter's reply support must be true.
     */
    private fun needsReply(data: BaseTransferData) = data.isNeedReply() && VersionSupporter.isReplyDataSupported()
}
