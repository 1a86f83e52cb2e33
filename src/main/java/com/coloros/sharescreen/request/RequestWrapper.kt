/*
 * Turns share-screen actions into server calls through NetRequest and keeps their results in
 * RequestRecordInfo for later steps. The master codes 1 and 8 map to send-side or receive-side
 * ShareType values, depending on which function reads them. A successful sendApply or
 * startSdkApply stores the apply record, and sendSms reads its room and short links, so sendSms
 * belongs after one of them. The remaining functions upload SDK status, query an instruction
 * result, hang up with a reason chosen from CurrentState, and build the in-calling intent.
 */
package com.coloros.sharescreen.request

import android.content.Context
import android.content.Intent
import android.os.Bundle
import callbacks.CountListener
import callbacks.ResultCallback
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.utils.LogUtils.logDebug
import com.coloros.sharescreen.common.utils.LogUtils.logInfo
import com.coloros.sharescreen.common.utils.LogUtils.logWarning
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.request.model.bean.AssistanceApply
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.coloros.sharescreen.request.model.bean.SdkApplyInfo
import com.coloros.sharescreen.request.model.bean.SendSmsMessage
import com.coloros.sharescreen.request.model.bean.UploadResult
import app.compat.WindowManagerCompat
import app.sharestate.CurrentState

object RequestWrapper {
    private const val TAG = "RequestWrapper"

    /**
     * Only APPLY_SCREEN_SEND and WATCH_SCREEN_SEND have codes (1 and 8), and every other type
     * yields -1.
     */
    fun getMasterValueByShareType(st: ShareType) = when (st) {
        ShareType.APPLY_SCREEN_SEND -> 1
        ShareType.WATCH_SCREEN_SEND -> 8
        else -> -1
    }

    /**
     * Reverses the mapping above for the send side, so 8 gives WATCH_SCREEN_SEND and an unlisted
     * value such as 3 gives UNKNOWN.
     */
    fun getShareTypeBySendInfo(master: Int) = when (master) {
        1 -> ShareType.APPLY_SCREEN_SEND
        8 -> ShareType.WATCH_SCREEN_SEND
        else -> ShareType.UNKNOWN
    }

    /**
     * The same two codes map to the receive-side types here, so one number means send or receive
     * depending on which function reads it.
     */
    fun getShareTypeByPushInfo(master: Int) = when (master) {
        1 -> ShareType.APPLY_SCREEN_RECEIVE
        8 -> ShareType.WATCH_SCREEN_RECEIVE
        else -> ShareType.UNKNOWN
    }

    /**
     * func runs after both success and failure, so a caller continues whether or not the config
     * was fetched, and a failure is only logged.
     */
    fun getCloudConfig(func: (() -> Unit)? = null) =
        NetRequest.getConfig({
            logInfo(TAG, "getCloudConfig() success")
            func?.invoke()
        }, { errorCode: Int, errorMsg: String ->
            logWarning(TAG, "getCloudConfig() fail $errorCode, $errorMsg")
            func?.invoke()
        })

    /**
     * Builds the apply record from the SDK reply's instruction id, status instruction id and room
     * id.
     */
    internal fun buildApplyInfo(info: SdkApplyInfo) = AssistanceApply(
        info.instructionId, info.statusInstructionId, info.roomId
    )

    /**
     * Both master codes 1 and 8 give assistance type 1, and any other value gives -1, which the
     * callers use to leave assistanceType out of the request.
     */
    private fun getParamAssistanceTypeByIsMaster(isMaster: Int): Int {
        return when (isMaster) {
            1,
            8 -> 1
            else -> -1
        }
    }

    fun sendApply(
        isMaster: Int, targetPhoneNo: String, callback: ResultCallback?
    ) {
        // A null reply still counts as success: the callback gets onSuccess, but the stored apply
        // record is left unchanged.
        val funcSuccess: (AssistanceApply?) -> Unit = { data ->
            logInfo(TAG, "assistApply--- sendApply, funcSuccess data=$data")
            if (null != data) {
                RequestRecordInfo.assistanceApply = data
            }
            callback?.onSuccess()
        }
        // Only the numeric code reaches the callback, and the message is only logged.
        val funcFail: (Int, String) -> Unit = { code, errorMsg ->
            logWarning(
                TAG, "sendApply, funcFail code:$code, errorMsg:$errorMsg"
            )
            callback?.onFailure(code)
        }
        // The device id and source mobile come from SharePrefStore, and the target number passes
        // through trimAll before it is sent.
        var params = HashMap<String, String>().apply {
            put("vaId", SharePrefStore.spDuid)
            put(
                "srcMobile",
                SharePrefStore.spSrcMobile
            )
            put("targetMobile", targetPhoneNo.trimAll())
            put("isMaster", isMaster.toString())
            put(
                "resolution",
                WindowManagerCompat.getFullScreenResolutionString(
                    BaseApplication.getAppContext()
                )
            )
        }
        // For example, isMaster 8 adds assistanceType "1", while isMaster 3 leaves the key absent.
        getParamAssistanceTypeByIsMaster(isMaster).takeIf { it != -1 }?.let {
            params["assistanceType"] = it.toString()
        }

        NetRequest.getAssistanceApply(params, funcSuccess, funcFail)
    }

    fun sendSms(
        isMaster: Int, targetPhoneNo: String, callback: ResultCallback?
    ) {
        val funcSuccess: (SendSmsMessage) -> Unit = { data ->
            logInfo(TAG, "sendSms, funcSuccess data:$data")
            callback?.onSuccess()
        }
        val funcFail: (Int, String) -> Unit = { code, errorMsg ->
            logWarning(
                TAG, "sendSms, funcFail code:$code, errorMsg:$errorMsg"
            )
            callback?.onFailure(code)
        }
        var params = HashMap<String, String>().apply {
            put("vaId", SharePrefStore.spDuid)
            put(
                "srcMobile",
                SharePrefStore.spSrcMobile
            )
            put("targetMobile", targetPhoneNo.trimAll())
            put("isMaster", isMaster.toString())
            // Both links come from the apply record saved by an earlier successful apply, so
            // calling this first would send whatever that record currently holds.
            put(
                "roomInfoLink",
                RequestRecordInfo.assistanceApply.roomInfoLink
            )
            put(
                "shortLink", RequestRecordInfo.assistanceApply.shortLink
            )
        }
        getParamAssistanceTypeByIsMaster(isMaster).takeIf { it != -1 }?.let {
            params["assistanceType"] = it.toString()
        }

        NetRequest.sendSms(params, funcSuccess, funcFail)
    }

    /**
     * 三方应用同屏时向服务端发送申请指令
     * @param uniqueId 三方应用自定义的唯一识别符
     * @param observerId 进行同屏操作的主动方id
     * @param clientId 被邀请进行同屏操作的被动方id
     * @param callPkg app包名
     */
    fun startSdkApply(
        accountT: String,
        isMaster: Int,
        uniqueId: String,
        observerId: String,
        clientId: String,
        callPkg: String,
        callback: ResultCallback?
    ) {
        // Saving the unique id here means later sendApply or sendSms calls read it back from
        // SharePrefStore as their vaId.
        SharePrefStore.spDuid = uniqueId
        // The caller's account token is stored; each request after it carries the token as its otoken cookie.
        RequestRecordInfo.updateTokenState(accountT)
        // Unlike sendApply, a null reply is reported as onFailure(-1), so the caller hears success
        // only when an apply record was actually stored.
        val funcSuccess: (SdkApplyInfo?) -> Unit = { data ->
            logInfo(TAG, "startApplySdk, funcSuccess data=$data")
            if (null != data) {
                RequestRecordInfo.assistanceApply = buildApplyInfo(data)
            }
            if (null != data && null != callback) {
                callback.onSuccess()
            } else {
                callback?.onFailure(-1)
            }
        }
        val funcFail: (Int, String) -> Unit = { code, errorMsg ->
            logWarning(
                TAG, "startApplySdk, funcFail code:$code, errorMsg:$errorMsg"
            )
            callback?.onFailure(code)
        }
        // The SDK request names both parties by user id instead of phone number, and it passes
        // uniqueId directly as vaId.
        var params = HashMap<String, String>().apply {
            put("vaId", uniqueId)
            put("observerUserId", observerId)
            put("clientUserId", clientId)
            put("isMaster", isMaster.toString())
            put("packageName", callPkg)
            put(
                "resolution",
                WindowManagerCompat.getFullScreenResolutionString(
                    BaseApplication.getAppContext()
                )
            )
        }
        getParamAssistanceTypeByIsMaster(isMaster).takeIf { it != -1 }?.let {
            params["assistanceType"] = it.toString()
        }
        NetRequest.requestSdkApply(params, funcSuccess, funcFail)
    }

    /**
     * Gives Java callers a three-argument form, because Kotlin default arguments are not visible
     * from Java without JvmOverloads.
     */
    @JvmStatic
    fun startSdkUploadResult(callPkg: String, instructionId: String, status: Int) {
        startSdkUploadResult(callPkg, instructionId, status, null)
    }

    /**
     * 向服务端上传三方应用的同屏状态
     * @param callPkg app包名
     * @param instructionId 申请同屏时服务端返回的 instructionId
     * @param status 状态值
     */
    fun startSdkUploadResult(
        callPkg: String, instructionId: String, status: Int, callback: ResultCallback? = null
    ) {
        // Success data is only logged, and the callback gets no result values.
        val funcSuccess: (UploadResult?) -> Unit = { data ->
            logInfo(TAG, "startSdkUploadResult, funcSuccess data=$data")
            callback?.onSuccess()
        }
        val funcFail: (Int, String) -> Unit = { code, errorMsg ->
            logWarning(
                TAG,
                "startSdkUploadResult, funcFail code:$code, errorMsg:$errorMsg"
            )
            callback?.onFailure(code)
        }
        val params = HashMap<String, String>().apply {
            put("instructionId", instructionId)
            put("status", status.toString())
            put("packageName", callPkg)
        }
        NetRequest.uploadResult(params, funcSuccess, funcFail)
    }

    /**
     * 查询一次 instructionId 对应的指令结果
     */
    fun getInstructionResultOnce(
        callPkg: String, instructionId: String, callback: CountListener? = null
    ) {
        // The outcome reaches the caller through CountListener: a status goes to onCountSelected,
        // a null reply goes to onCountChanged(-1), and a failure code goes to onCountChanged. The
        // caller therefore tells the cases apart by which method fires.
        val funcSuccess: (GetResult?) -> Unit = { data ->
            logInfo(TAG, "getSdkInstructionResult, funcSuccess data=$data")
            if (null != data && null != callback) {
                callback.onCountSelected(data.status)
            } else {
                callback?.onCountChanged(-1)
            }
        }
        val funcFail: (Int, String) -> Unit = { code, errorMsg ->
            logWarning(
                TAG,
                "getSdkInstructionResult, funcFail code:$code, errorMsg:$errorMsg"
            )
            callback?.onCountChanged(code)
        }
        var params = HashMap<String, String>().apply {
            put("instructionId", instructionId)
            put("packageName", callPkg)
        }
        NetRequest.requestGetResult(
            params, funcSuccess, funcFail, listOf(4), 2000, 1
        )
    }

    @JvmStatic
    fun sdkStopShare() {
        CurrentState.apply {
            logDebug(
                TAG, "sdkStopShare(), connected=${isConnectedOrPreviewing()}"
            )
            val reason = if (isConnectedOrPreviewing()) {
                HangupReason.END_SHARING
            } else {
                HangupReason.CANCEL
            }
            InterfaceManager.webrtcInterface.hangupWithReason(reason)
        }
    }

    /**
     * Uses the push info currently held in RequestRecordInfo.
     */
    fun buildInCallingIntent(context: Context): Intent {
        return buildInCallingIntent(context, RequestRecordInfo.pushReceiveInfo)
    }

    fun buildInCallingIntent(context: Context, info: PushApplyInfo): Intent {
        val intent = Intent("sharescreen.intent.action.IN_CALLING")
        // Setting the package limits the action to components inside this app.
        intent.setPackage(context.packageName)
        val bundle = Bundle()
        // The whole PushApplyInfo goes in as a parcelable next to three of its fields copied as
        // plain strings, so receivers can read either form.
        bundle.apply {
            putString("inviter_number", info.mobile)
            putString("room_id", info.roomId)
            putString("resolution", info.resolution)
            putParcelable("content_info", info)
        }
        intent.putExtras(bundle)
        // NEW_TASK lets a non-activity context start the activity, and SINGLE_TOP with CLEAR_TOP
        // reuses an instance already in the task instead of stacking a new one.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        return intent
    }
}
