package com.coloros.sharescreen.request

import callback2.ResultCallback
import cloudconfig.CloudConfigInfo
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.request.config.NetBuild
import com.coloros.sharescreen.request.model.bean.AssistanceApply
import com.coloros.sharescreen.request.model.bean.AssistanceMsgVerify
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.SdkApplyInfo
import com.coloros.sharescreen.request.model.bean.SendSmsMessage
import com.coloros.sharescreen.request.model.bean.UploadResult
import com.coloros.sharescreen.request.model.bean.WebRtcToken
import app.net.NetResultController

/**
 * @Package com.coloros.sharescreen.request
 * @Description: net request wrapper
 */
object NetRequest {
    /**
     * All requests share this single NetBuild.
     */
    private val netBuild = NetBuild.getInstance()

    @JvmStatic
    fun init() {
        LogUtils.logDebug("NetRequest", "init()")
        netBuild.init()
    }

    /**
     * release the resource
     */
    fun release() {
        netBuild.stopSchedule()
    }

    /**
     * get assistance apply
     * @param paramMap the param map
     * @param success the success callback
     * @param failFunction the fail method
     */
    fun getAssistanceApply(paramMap: Map<String, Any>,
                           success: ((AssistanceApply) -> Unit)?,
                           failFunction: ((Int, String) -> Unit)?) {
        netBuild.assistApply(paramMap, object : ResultCallback<AssistanceApply> {
            override fun onSuccess(data: AssistanceApply?) {
                // The caller relies on NetBuild giving non-null data on success; a null here
                // throws NullPointerException before success runs.
                success?.invoke(data!!)
            }

            override fun onFailure(code: Int, errMsg: String) {
                // The caller's callback runs first; the shared fail-code handling runs even when
                // failFunction is null.
                failFunction?.run { this(code, errMsg) }
                NetResultController.handleFailCode(code, errMsg)
            }
        })
    }

    /**
     * get the cloud config
     * @param success the success callback
     * @param failFunction the fail method
     */
    fun getConfig(success: ((CloudConfigInfo) -> Unit)?,
                  failFunction: ((Int, String) -> Unit)?) {
        // The config request always sends this fixed single-entry map.
        val paramMap = mapOf("getConfig" to "getConfigValue")
        netBuild.getConfig(paramMap, object : ResultCallback<CloudConfigInfo> {
            override fun onSuccess(data: CloudConfigInfo?) {
                // A null payload becomes a default CloudConfigInfo, so success always gets an
                // instance.
                success?.run { this(data ?: CloudConfigInfo()) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                // Config failures skip NetResultController, so no shared fail-code handling runs.
                failFunction?.invoke(code, errMsg)
            }
        })
    }

    /**
     * verify the assistance message
     * @param paramMap the param map
     * @param success the success callback
     * @param failFunction the failed callback
     */
    fun verifyAssistanceMsg(paramMap: Map<String, Any>,
                            success: ((AssistanceMsgVerify) -> Unit)?,
                            failFunction: ((Int, String) -> Unit)?) {
        netBuild.msgVerify(paramMap, object : ResultCallback<AssistanceMsgVerify> {
            override fun onSuccess(data: AssistanceMsgVerify?) {
                // The caller relies on NetBuild giving non-null data on success; a null here
                // throws before success runs.
                success?.run { this(data!!) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                failFunction?.run { this(code, errMsg) }
                NetResultController.handleFailCode(code, errMsg)
            }
        })
    }

    /**
     * request the web rtc token
     * @param param the request param
     * @param successCallback, the success callback
     * @param failFunction, the failed callback
     */
    fun requestWebRtcToken(param: Map<String, Any>,
                           successCallback: ((WebRtcToken) -> Unit)?,
                           failFunction: ((Int, String) -> Unit)?) {
        netBuild.requestRtcToken(param, object : ResultCallback<WebRtcToken> {
            override fun onSuccess(data: WebRtcToken?) {
                // Needs a non-null token on success; a null here throws before successCallback
                // runs.
                successCallback?.run { this(data!!) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                failFunction?.run { this(code, errMsg) }
                NetResultController.handleFailCode(code, errMsg)
            }
        })
    }

    /**
     * request sdk apply interface
     * @param param the apply param
     * @param success the success callback
     * @param failFunction the failed callback
     */
    fun requestSdkApply(param: Map<String, Any>,
                        success: ((SdkApplyInfo?) -> Unit)?,
                        failFunction: ((Int, String) -> Unit)?) {
        netBuild.sdkApply(param, object : ResultCallback<SdkApplyInfo> {
            override fun onSuccess(data: SdkApplyInfo?) {
                // Unlike most calls here, the payload may be null and failures skip
                // NetResultController.
                success?.run { this(data) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                failFunction?.run { this(code, errMsg) }
            }
        })
    }

    /**
     * send the SMS
     * @param param the params for sao send sms
     * @param successCallback the success callback
     * @param failFunction the failed callback
     */
    fun sendSms(param: Map<String, Any>,
                successCallback: ((SendSmsMessage) -> Unit)?,
                failFunction: ((Int, String) -> Unit)?) {
        netBuild.sendSms(param, object : ResultCallback<SendSmsMessage> {
            override fun onSuccess(data: SendSmsMessage?) {
                // Needs a non-null payload on success; a null here throws before successCallback
                // runs.
                successCallback?.run { this(data!!) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                failFunction?.run { this(code, errMsg) }
                NetResultController.handleFailCode(code, errMsg)
            }
        })
    }

    /**
     * request get result
     * @param param the request params
     * @param successCallback the success callback
     * @param failFunction the failed callback
     */
    fun requestGetResult(param: HashMap<String, String>,
                         successCallback: ((GetResult) -> Unit)?,
                         failFunction: ((Int, String) -> Unit)?,
                         ignoreStatusList: List<Int> = listOf(4),
                         delayTime: Long = 1000L, times: Int = 60) {
        // This writes into the caller's map and replaces any packageName it held.
        param["packageName"] = "com.coloros.sharescreen"
        // ignoreStatusList, delayTime and times go to NetBuild unchanged; the defaults are [4],
        // 1000 and 60.
        netBuild.getResult(param, object : ResultCallback<GetResult> {
            override fun onSuccess(data: GetResult?) {
                // Needs a non-null result on success; a null here throws before successCallback
                // runs.
                successCallback?.run { this(data!!) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                // Failures skip NetResultController, so only the caller's callback sees them.
                failFunction?.run { this(code, errMsg) }
            }
        }, ignoreStatusList, delayTime, times)
    }

    /**
     * upload result
     * @param param the request params
     * @param successCallback the success callback
     * @param failFunction the failed callback
     */
    fun uploadResult(param: HashMap<String, String>,
                     successCallback: ((UploadResult?) -> Unit)?,
                     failFunction: ((Int, String) -> Unit)?) {
        netBuild.uploadResult(param, object : ResultCallback<UploadResult> {
            override fun onSuccess(data: UploadResult?) {
                // The payload may be null, and failures skip NetResultController.
                successCallback?.run { this(data) }
            }

            override fun onFailure(code: Int, errMsg: String) {
                failFunction?.run { this(code, errMsg) }
            }
        })
    }
}
