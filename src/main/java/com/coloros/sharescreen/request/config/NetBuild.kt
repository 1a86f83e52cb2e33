/*
 * Builds the HTTP stack for the share-screen service and sends its signed, encrypted requests.
 * init must run first: it creates the OkHttp client, the Retrofit service, the Gson instance and
 * the CompositeDisposable that the other methods use, and reading a lateinit field before that
 * throws. Each request method validates its map with checkParams, which encrypts and signs the
 * body. postRequest then sends it on a new thread and reports back on the main thread through
 * handleResponse. getResult instead polls the same signed body on a single scheduled executor kept
 * in scheduler, so a new poll or stopSchedule ends the previous one.
 */
package com.coloros.sharescreen.request.config

import android.text.TextUtils

import androidx.annotation.VisibleForTesting

import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.OpenIdUtil
import com.coloros.sharescreen.common.utils.SystemInfoUtil
import com.coloros.sharescreen.request.RequestApplication
import com.coloros.sharescreen.request.SharePrefStore
import com.coloros.sharescreen.request.model.bean.AssistanceApply
import com.coloros.sharescreen.request.model.bean.AssistanceMsgVerify
import com.coloros.sharescreen.request.model.bean.BaseResponse
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.SdkApplyInfo
import com.coloros.sharescreen.request.model.bean.SendSmsMessage
import com.coloros.sharescreen.request.model.bean.UploadResult
import com.coloros.sharescreen.request.model.bean.WebRtcToken
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import callback2.ResultCallback
import cloudconfig.CloudConfigInfo
import cloudconfig.CloudConfigManager
import converter.JsonConverters
import converter.MapTypeAdapter
import cookie.CookieInterceptor
import crypto.AesUtils
import crypto.EciesUtil
import crypto.Md5Helper
import netservice.INetRequestService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.UnknownHostException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 网络请求参数初始化类
 */
class NetBuild private constructor() {

    companion object {
        private const val TAG = "NetBuild"

        @Volatile
        private var instance: NetBuild? = null
        fun getInstance(): NetBuild {
            return instance ?: synchronized(this) {
                instance ?: NetBuild().also { instance = it }
            }
        }
    }

    /**
     * Set only by init, so calling any request method before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iNetRequestService: INetRequestService
    private lateinit var mRetrofit: Retrofit
    /**
     * Tracks in-flight subscriptions; handleResponse removes each one when its result is
     * delivered.
     */
    private lateinit var mDisposable: CompositeDisposable
    private lateinit var mGson: Gson
    /**
     * Set in init to the MD5 hash of a fixed string.
     */
    lateinit var appSecret: String

    /**
     * 取消轮询线程
     */
    private fun cancelSchedule(service: ScheduledExecutorService?) {
        LogUtils.logTrace(TAG, "cancelSchedule interval, executor:" + service)
        // shutdownNow stops further runs of a poll and interrupts a running one, while
        // subscriptions already issued are not disposed; a null executor is ignored.
        service?.shutdownNow()
    }

    /**
     * Executor of the most recent getResult poll, shared across calls so that only one poll runs
     * at a time.
     */
    private var scheduler: ScheduledExecutorService? = null

    /**
     * 取消当前轮询
     */
    fun stopSchedule() {
        LogUtils.logTrace(TAG, "cancelSchedule, executor:" + scheduler)
        // No timeout callback follows for a poll stopped this way, because the run that would send
        // it never happens.
        cancelSchedule(scheduler)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    data class CheckParamResult(var success:Boolean = false, var aesKey:String = "", var json:String = "", var ts:Int = 0, var sign:String = "") {
        /**
         * Mutates and returns the same instance, so the caller's reference sees the new values.
         */
        fun update(success: Boolean, aesKey: String, json: String, ts: Int, sign: String):CheckParamResult {
            this.success = success
            this.aesKey = aesKey
            this.json = json
            this.ts = ts
            this.sign = sign
            return this
        }
    }

    /**
     * 辅助活动应用接口
     */
    fun assistApply(params: Map<String, Any>, callback: ResultCallback<AssistanceApply>) {
        // Logs only whether each phone number is non-blank, so the numbers stay out of the log; an
        // empty map skips the logging and is then rejected by checkParams.
        if (params.isNotEmpty()) {
            val paramSrcMobile = ValueConverter.toStringOrDefault(params["srcMobile"],"")
            val paramTargetMobile = ValueConverter.toStringOrDefault(params["targetMobile"],"")
            val paramMasterFlag = ValueConverter.toStringOrDefault(params["isMaster"],"")
            LogUtils.logNotice(TAG, "assistApply--- params" +
                    " paramIsMaster=$paramMasterFlag" +
                    ", ${paramSrcMobile.isNotBlank()}, ${paramTargetMobile.isNotBlank()}")
        }
        //不能为空
        val checkResult = checkParams(
            params,
            callback,
            listOf("vaId", "srcMobile", "targetMobile", "isMaster")
        )
        // checkParams has already called onFailure with -1, -2 or -3, so returning here sends
        // nothing more.
        if (!checkResult.success) return

        val apply = AssistanceApply()
        postRequest("/assistance/observer/apply", checkResult, callback, apply)
    }


    /**
     * SDK方辅助活动应用接口
     */
    fun sdkApply(params: Map<String, Any>, callback: ResultCallback<SdkApplyInfo>) {
        if (params.isNotEmpty()) {
            val paramVaid = ValueConverter.toStringOrDefault(params["vaId"],"")
            val paramObserver = ValueConverter.toStringOrDefault(params["observerUserId"],"")
            val paramClient = ValueConverter.toStringOrDefault(params["clientUserId"],"")
            val paramMasterFlag = ValueConverter.toStringOrDefault(params["isMaster"],"")

            LogUtils.logNotice(TAG, "sdkApply--- params" +
                    " paramIsMaster=$paramMasterFlag" +
                    ", ${paramVaid.isNotBlank()}, ${paramObserver.isNotBlank()}, ${paramClient.isNotBlank()}")

        }
        //不能为空
        val checkResult = checkParams(
            params,
            callback,
            listOf("vaId", "observerUserId", "clientUserId", "isMaster", "packageName")
        )
        if (!checkResult.success) return

        val apply = SdkApplyInfo()
        postRequest("/assistance/gather/observer/apply", checkResult, callback, apply)
    }


    /**
     * 发送模拟验证绑定短信
     */
    fun sendSms(params: Map<String, Any>, callback: ResultCallback<SendSmsMessage>) {
        val checkResult = checkParams(
            params,
            callback,
            listOf("vaId", "srcMobile", "targetMobile", "roomInfoLink", "shortLink")
        )
        if (!checkResult.success) return

        val sendSms = SendSmsMessage()
        postRequest("/assistance/observer/sendSmsMessage", checkResult, callback, sendSms)
    }

    /**
     * 获取云配置信息
     */
    fun getConfig(params: Map<String, Any>, callback: ResultCallback<CloudConfigInfo>) {
        // An empty key list means only the map itself must be non-empty.
        val checkResult = checkParams(params, callback, listOf())
        if (!checkResult.success) return
        //请求成功后更新云配置
        fun onSuccess(cloudConfigInfo: CloudConfigInfo) {
            // Passed to postRequest, which runs it on the main thread before callback.onSuccess,
            // so the stored configuration is updated before the caller hears of it.
            CloudConfigManager.updateConfigs2(
                SystemInfoUtil.getDeviceModel(),
                cloudConfigInfo
            )
        }

        postRequest("/cloudStorage/downloadData", checkResult, callback, CloudConfigInfo(), ::onSuccess)
    }


    /**
     * 获取辅助活动的结果:VaId,instructionId
     */
    fun getResult(
            params: Map<String, Any>,
            callback: ResultCallback<GetResult>,
            ignoreStatusList: List<Int>,
            interval: Long,
            times: Int
    ) {
        // Passes null for the flow flag, so this public overload always polls the instruction
        // endpoint and needs instructionId and packageName.
        getResult(params,callback,ignoreStatusList,interval,times,null)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getResult(
        params: Map<String, Any>,
        callback: ResultCallback<GetResult>,
        ignoreStatusList: List<Int>,
        interval: Long,
        times: Int,
        isSDkFlow: Boolean? = null
    ) {
        //不能为空
        val keyList: List<String>
        val url: String
        // true and false pick the observer and client endpoints, keyed by vaId and instructionId;
        // null picks the instruction endpoint, keyed by instructionId and packageName.
        when (isSDkFlow) {
            true -> {
                keyList = listOf("vaId", "instructionId") //SDK接口不带packageName
                url = "/assistance/observer/getResult"
            }
            false -> {
                keyList = listOf("vaId", "instructionId")
                url = "/assistance/client/getResult"
            }
            else -> {
                keyList = listOf("instructionId", "packageName")
                url = "/assistance/instruction/getResult"
            }
        }
        val result = checkParams(params, callback, keyList)
        if (!result.success) return

        // Shared by every run of runRequest: tryTimes is bumped on the executor thread,
        // netErrorTimes on the main thread in the error handler.
        var tryTimes = 0
        var netErrorTimes = 0

        var disposable:Disposable?=null
        var executor: ScheduledExecutorService? = null
        // Each run only fires an async request, so responses from several runs can overlap; the
        // compare-and-set lets exactly one outcome reach the callback.
        val finished = AtomicBoolean(false)
        val paramInstructionId = ValueConverter.toStringOrDefault(params["instructionId"],"")
        LogUtils.logTrace(TAG, "getResult--- interval=$interval, times=$times")
        fun runRequest() {
            LogUtils.logTrace(TAG, "runRequest--- [$paramInstructionId]")
            // With times = 3 and interval = 1000, runs 1 to 3 send requests at about 0, 1 and 2
            // seconds; run 4 sees mTimes = 4 > 3 and ends the poll.
            val mTimes = ++tryTimes
            if (mTimes > times) {
                // With times = 1 the poll just stops after its single request and leaves that
                // request's response to report.
                if (times == 1) {
                    LogUtils.logNotice(TAG, "getResult times 1, return.")
                    cancelSchedule(executor)
                }else {
                    LogUtils.logSevere(TAG, "getResult query timeout")
                    cancelSchedule(executor)
                    // Reports the timeout as code -4 only if no response has already finished the
                    // poll.
                    if (finished.compareAndSet(false, true)) {
                        handleResponse(
                            callback, BaseResponse(
                                -4,
                                "getResult query timeout",
                                GetResult()
                            ), disposable
                        )
                    }
                }
                return
            }
            var code = -1
            var msg = "request exception!(local)"
            // Every run resends the same json, sign and ts that checkParams computed once.
            disposable = iNetRequestService.request(url, result.json, result.sign, result.ts)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ({
                        code = it.code
                        msg = it.msg
                        // 状态在忽略列表中时继续轮询
                        if (code !in ignoreStatusList && finished.compareAndSet(false, true)) {
                            // For example, with ignoreStatusList = [1], code 1 falls through and
                            // the next run polls again, code 0 reaches onSuccess, and any other
                            // code reaches onFailure through handleResponse.
                            LogUtils.logTrace(TAG, "handleResponse GetResult onSuccess getCode=[${it.code}, msg=${it.msg}]")
                            cancelSchedule(executor)
                            // A null parse falls back to an empty GetResult.
                            val getResult = Gson().fromJson(it.data, GetResult::class.java) ?: GetResult()
                            handleResponse(callback, BaseResponse(code, msg, getResult), disposable)
                        }
                    },{
                    //网络异常的4次后终止轮询
                    if (it is UnknownHostException) {
                        // Other error types are not counted, so polling continues until times runs
                        // out; the fourth unknown-host error across all runs ends the poll.
                        if (++netErrorTimes >= 4 && finished.compareAndSet(false, true)) {
                            cancelSchedule(executor)
                            // code and msg are this run's locals and stay untouched on the error
                            // path, so this reports -1 with the local exception message.
                            handleResponse(callback, BaseResponse(code, msg, GetResult()), disposable)
                        }
                    }
                })
            // Added so that handleResponse can later remove it from the shared container.
            mDisposable.add(disposable!!)
        }

        try {
            //轮询执行
            cancelSchedule(scheduler)
            // A fresh single-thread executor on each call; the previous one is shut down first, so
            // a second getResult cancels an earlier poll without calling it back.
            executor = Executors.newSingleThreadScheduledExecutor()
            scheduler = executor
            LogUtils.logTrace(TAG, "new  executor $scheduler ")
            // The first run starts at once, and each later run starts interval ms after the
            // previous run returns; runs return quickly, so the spacing is roughly interval.
            scheduler?.scheduleWithFixedDelay({runRequest()},
                0, interval, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            // scheduleWithFixedDelay rejects a non-positive delay, so interval = 0 ends up here
            // and reports -5.
            cancelSchedule(scheduler)
            LogUtils.logErrorMessage(TAG, "getResult Exception $e")
            callback.onFailure(-5, "getResult Exception")
        }
    }

    /**
     * 上传辅助活动的结果:VaId,InstructionId
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun uploadResult(params: Map<String, Any>, callback: ResultCallback<UploadResult>,isSDkFlow: Boolean? = null) {
        val keyList: List<String>
        val url: String
        // Same flag mapping as getResult, with status also required.
        when (isSDkFlow){
            true -> {
                keyList = listOf("vaId", "instructionId", "status") //SDK接口不带packageName
                url = "/assistance/observer/uploadResult"
            }
            false -> {
                keyList = listOf("vaId", "instructionId", "status")
                url = "/assistance/client/uploadResult"
            }
            else -> {
                keyList = listOf("instructionId", "status", "packageName")
                url = "/assistance/instruction/uploadResult"
            }
        }
        val checkResult = checkParams(
            params,
            callback,
            keyList
        )
        if (!checkResult.success) return

        val uploadResult = UploadResult()
        postRequest(url, checkResult, callback, uploadResult)
    }

    /**
     * Uses the default null flag, so the instruction endpoint is always chosen and instructionId,
     * status and packageName must be non-blank.
     */
    fun uploadResultCommon(params: Map<String, Any>, callback: ResultCallback<UploadResult>){
        if (params.isNotEmpty()) {
            val paramInstructionId = ValueConverter.toStringOrDefault(params["instructionId"],"")
            val paramStatus = ValueConverter.toStringOrDefault(params["status"],"")
            val paramPkgName = ValueConverter.toStringOrDefault(params["packageName"],"")

            LogUtils.logNotice(TAG, "uploadResultCommon--- params" +
                    " ${paramInstructionId.isNotBlank()}" +
                    ", ${paramStatus.isNotBlank()}, ${paramPkgName.isNotBlank()}")
        }
        uploadResult(params, callback)
    }


    /**
     * 请求RTC token
     */
    fun requestRtcToken(params: Map<String, Any>, callback: ResultCallback<WebRtcToken>) {
        if (params.isNotEmpty()) {
            val paramVaid = ValueConverter.toStringOrDefault(params["vaId"],"")
            val paramUsrid = ValueConverter.toStringOrDefault(params["webRtcUserId"],"")
            LogUtils.logNotice(TAG, "requestRtcToken--- params" +
                    " paramVaid.isNotBlank=${paramVaid.isNotBlank()}" + ", paramUsrid.isNotBlank=${paramUsrid.isNotBlank()}")
        }
        //不为空
        val checkResult = checkParams(
            params, callback,
            listOf("vaId", "webRtcUserId")
        )
        if (!checkResult.success) return

        val requestRtcToken = WebRtcToken()
        postRequest("/rtc/token", checkResult, callback, requestRtcToken)
    }

    /**
     * 消息校验
     */
    fun msgVerify(params: Map<String, Any>, callback: ResultCallback<AssistanceMsgVerify>) {
        val checkResult = checkParams(params, callback, listOf("roomInfoLink"))
        if (!checkResult.success) return

        val msgVerify = AssistanceMsgVerify()
        postRequest("/assistance/client/msgVerify", checkResult, callback, msgVerify)
    }

    /**
     * 初始化
     */
    fun init() {
        // Fills the duid only when none is stored and then builds the shared headers; this runs on
        // the IO dispatcher while the rest of init continues on the caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            //1.初始化heads参数
            LogUtils.logTrace(TAG, "init() SharePrefStore.spSrcMobile.isNotBlank = " + SharePrefStore.spSrcMobile.isNotBlank())
            LogUtils.logTrace(TAG, "init() SharePrefStore.spToken.isNotBlank = " + SharePrefStore.spToken.isNotBlank())

            if (TextUtils.isEmpty(SharePrefStore.spDuid)) {
                val spDuidTemp = OpenIdUtil.getDuid(RequestApplication.appContext)
                SharePrefStore.spDuid = spDuidTemp
            }
            LogUtils.logTrace(TAG, "init() SharePrefStore.spDuid.isNotBlank = " + SharePrefStore.spDuid.isNotBlank())
            //2.初始化header
            RequestHeaders.buildHeaders()
        }
        val client = initClient()

        appSecret = Md5Helper.hash("com.coloros.sharescreen")

        //异步回调处理机制：RxJava
        mDisposable = CompositeDisposable()

        // The RxJava2 call adapter lets INetRequestService return Rx streams, which postRequest
        // and getResult subscribe to.
        mRetrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl())
            .addConverterFactory(JsonConverters.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Map 使用自定义的 TypeAdapter 解析
        mGson = GsonBuilder().registerTypeAdapter(Map::class.java, MapTypeAdapter<Map<String, *>>()).create()
        iNetRequestService = mRetrofit.create(INetRequestService::class.java)
    }

    /**
     * 固定header+cookie
     */
    @VisibleForTesting
    fun initClient(): OkHttpClient {
        LogUtils.logTrace(TAG, "initClient()")
        // HeaderInterceptor runs before the cookie interceptor, which takes its cookies from
        // CookieProvider; network logging sits after both.
        return OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor)
            .addInterceptor(CookieInterceptor(CookieProvider(), null))
            .addNetworkInterceptor(
                HttpLoggingInterceptor(
                    object : HttpLoggingInterceptor.Logger {
                        private val startTag = "<--"
                        private val endTag = "END"

                        override fun log(message: String) {
                            // BODY level produces every line, but only response status lines pass
                            // this filter: those starting with <-- other than the closing <-- END
                            // line.
                            if (message != null && message.startsWith(startTag) && !message.startsWith("$startTag $endTag")) {
                                // 日志中隐藏服务器地址
                                val messageLog = message.replace(baseUrl(), "**")
                                LogUtils.logTrace(TAG, "ss_logger= $messageLog")
                            }
                        }

                    }
                ).setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
    }

    /**
     * 检验参数的有效性
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun <T> checkParams(
        params: Map<String, Any>,
        callback: ResultCallback<T>,
        keyList: List<String>
    ): CheckParamResult {
        // Starts with success = false and is returned as it is on each rejection.
        val result = CheckParamResult()
        //判断集合是否为空
        if (params.isEmpty()) {
            LogUtils.logErrorMessage(TAG, "empty map params")
            // Codes: -1 for an empty map, -2 for a blank required key, -3 for a failed signature;
            // each case returns after exactly one onFailure call.
            callback.onFailure(-1, "empty map params")
            return result
        }
        //单个参数是否为空
        for (key in keyList) {
            // A missing key becomes the default empty string, so missing and blank values are
            // rejected alike.
            val strValue = ValueConverter.toStringOrDefault(params[key],"")
            if (strValue.isBlank()) {
                LogUtils.logErrorMessage(TAG, "empty params")
                callback.onFailure(-2, "empty params")
                return result
            }
        }

        // The whole map is serialized, including keys that are not in keyList.
        val json = mGson.toJson(params)

        // A new AES key on each call encrypts the JSON, and the key itself is sent ECIES-encrypted
        // beside the data.
        val aesKey = AesUtils.generateKey()
        val encryptJson = AesUtils.encrypt2(aesKey, json)
        // LinkedHashMap keeps insertion order, so the body lists aesKey then data.
        val newParams = LinkedHashMap<String, String>()
        newParams["aesKey"] = EciesUtil.encrypt(aesKey)
        newParams["data"] = encryptJson
        val timeStamp = ValueConverter.getTimestampSeconds()

        // The signature covers both encrypted fields and the timestamp in seconds, which travel
        // with the body to the request.
        val sign = SignatureUtils.sign(newParams, timeStamp)
        if (TextUtils.isEmpty(sign)) {
            LogUtils.logErrorMessage(TAG, "error sign params")
            callback.onFailure(
                -3,
                "error sign params"
            )
            return result
        }

        val newJson = mGson.toJson(newParams)
        result.update(true,aesKey,newJson,timeStamp,sign)

        return result
    }

    /**
     * 请求返回处理
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun <T> handleResponse(
        callback: ResultCallback<T>,
        response: BaseResponse<T>?,
        disposable: Disposable?
    ) {
        // CompositeDisposable.remove also disposes the subscription.
        disposable?.let { mDisposable.remove(it) }

        // Only a null response yields -1 here; otherwise code 0 calls onSuccess and any other code
        // calls onFailure, so the poll timeout BaseResponse(-4, ...) becomes onFailure(-4,
        // "getResult query timeout").
        if (response == null) {
            callback.onFailure(-1, "response null")
            return
        }
        if (response.code == 0) {
            callback.onSuccess(response.data)
        } else {
            callback.onFailure(response.code, response.msg)
        }
    }

    /**
     * 封装重复的代码
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun <T : Any> postRequest(
        url: String,
        result: CheckParamResult,
        callback: ResultCallback<T>,
        defaultObj: T,
        onSuccess: ((T) -> Unit)? = null
    ) {
        // Declared before subscribe so that the callbacks, which run later on the main thread, can
        // pass this subscription to handleResponse.
        var response: Disposable? = null
        var errorCode = -1
        var errorMsg = "request exception!(local)"
        response = iNetRequestService.request(url, result.json, result.sign, result.ts)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A subscription gets either a result or an error, so on the error path these stay
                // -1 and the local message.
                errorCode = it.code
                errorMsg = it.msg
                if (it.code == 0) {
                    // The default object's class picks the type, so WebRtcToken() parses data as a
                    // WebRtcToken; a null parse returns the default object itself.
                    val data = Gson().fromJson(it.data, defaultObj.javaClass) ?: defaultObj
                    onSuccess?.invoke(data)
                    handleResponse(callback, BaseResponse(it.code, it.msg, data), response)
                } else {
                    // A non-zero server code goes to onFailure with the server's code and message;
                    // the default object only fills the data slot.
                    handleResponse(callback, BaseResponse(errorCode, errorMsg, defaultObj), response)
                }
            }, {
                // Transport and parse errors report -1 with the local exception message.
                handleResponse(callback, BaseResponse(errorCode, errorMsg, defaultObj), response)
            })
        mDisposable.add(response)
    }


    /**
     * Used both as Retrofit's base URL and as the text masked in the logs, so the two always match
     * within a run.
     */
    private fun baseUrl(): String {
        // Setting for runs and tests: app.server.url points the share-screen requests at a server on this machine.
        System.getProperty("app.server.url")?.let { return it }
        return "https://api.example"
    }
}
