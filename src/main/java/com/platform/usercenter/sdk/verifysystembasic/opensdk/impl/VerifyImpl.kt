/*
 * Sets up and launches the basic verification flow. init prepares the app base, a session factory,
 * server and H5 URLs, dependency injection, trace statistics and biometric status.
 * startVerifyForResult then configures UWS and the open-SDK client before starting
 * VerifySystemBasicMainActivity. The session factory and previous session are shared state created
 * in init, and getSessionId derives an ID from them for statistics and UWS. init must run before
 * startVerifyForResult, or the session ID is an empty string.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Messenger
import android.text.TextUtils

import com.heytap.statistics.NearMeStatistics
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.env.AccountUrlProvider
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.BiometricAgent
import com.platform.usercenter.sdk.verifysystembasic.static_.UwsAccountServiceImpl
import com.platform.usercenter.sdk.verifysystembasic.static_.UwsBasicInfoServiceImpl
import com.platform.usercenter.sdk.verifysystembasic.static_.UwsStatisticServiceImpl
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.device.OpenIDHelper
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.env.EnvConstantManager
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.tools.statistics.ISession
import com.platform.usercenter.tools.statistics.ISessionFactory
import com.platform.usercenter.tools.statistics.SessionFactory
import com.platform.usercenter.tools.statistics.SessionId
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.trace.rumtime.IUploadFactory
import com.platform.usercenter.trace.rumtime.ITraceInterceptor
import com.platform.usercenter.uws.UwsAgent

internal class VerifyImpl : VerifyAgentInterface {

    /**
     * System ID passed with every statistics event sent by the upload factory below.
     */
    private val sysId = 3012
    private var mPreviousSession: ISession? = null
    private var mSessionFactory: ISessionFactory? = null

    /**
     * 初始化统计上报
     *
     * @param sessionId sessionId
     */
    private fun initStatic(sessionId: String) {
        /**
         * 上报统计配置
         */
        AutoTrace.Builder()
            .addTraceInterceptor(object : ITraceInterceptor {
                // Builds the common trace fields in a fresh LinkedHashMap, which keeps insertion
                // order, and returns it as the field map. sessionId is the value captured when
                // initStatic ran.
                override fun intercept(rawMap: MutableMap<String, String>): MutableMap<String, String> {
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["session_id"] = sessionId
                    // TextUtils.isEmpty is true for null or "", so when no requesting package is
                    // recorded, the host app's own package name is reported.
                    val packageName: String = if (TextUtils.isEmpty(ApkInfoUtil.reqPkgName)) {
                        BaseApp.mContext.packageName
                    } else {
                        ApkInfoUtil.reqPkgName
                    }
                    map["reqpkg"] = packageName
                    val appVersionName = ApkInfoHelper.getVersionName(BaseApp.mContext)
                    map["app_version"] = appVersionName
                    // OpenID header entries are merged in only when Version.hasQ() is true, and
                    // putAll overwrites any key already written above with the same name.
                    if (Version.hasQ()) {
                        val openIDMap = OpenIDHelper.getOpenIdHeader(BaseApp.mContext)
                        map.putAll(openIDMap)
                    }
                    val imei = UCDeviceInfoUtil.getOSIMEI(BaseApp.mContext)
                    // A null IMEI is stored as an empty string, so the map's values stay non-null.
                    map["IMEI"] = imei ?: ""
                    val osVersionRelease = UCDeviceInfoUtil.getOsVersionRelease()
                    map["os_version"] = osVersionRelease
                    val osVersion = UCOSVersionUtil.getOsVersion()
                    map["rom_version"] = osVersion
                    val osVersionSDK = UCDeviceInfoUtil.getOsVersionSDK()
                    map["AndroidVersion"] = osVersionSDK
                    val regionMask = UCDeviceInfoUtil.getRegionMark()
                    map["regionMask"] = regionMask
                    val curRegion = UCOSVersionUtil.getCurRegion()
                    map["curRegion"] = curRegion
                    // This is the same call as above, so curRegion and region carry the same
                    // value.
                    val region = UCOSVersionUtil.getCurRegion()
                    map["region"] = region
                    val isExp = "StatisticsHelper.K_ISEXP"
                    map[isExp] = if (UCRuntimeEnvironment.sIsExp) "true" else "false"
                    // The timestamp field is added only in debug environments.
                    if (EnvConstantManager.getInstance().DEBUG()) {
                        map["timestamp"] = System.currentTimeMillis().toString()
                    }
                    return map
                }
            }).uploadFactory(object : IUploadFactory {
                // Copies the event map into a mutable HashMap for the statistics call, reads
                // log_tag and event_id from it, then calls startUpload after each event.
                override fun upload(updateMap: Map<String, String>) {
                    val logTag = updateMap["log_tag"]
                    val eventId = updateMap["event_id"]
                    val params: MutableMap<String, String> = HashMap(updateMap)
                    NearMeStatistics.onCommon(BaseApp.mContext, sysId, logTag, eventId, params)
                    NearMeStatistics.startUpload(BaseApp.mContext)
                }
            }).create()
    }

    /**
     * Registers UWS with the debug flag and product ID. For a non-UC host it also installs
     * account, basic-info (given the device ID) and statistic (given the session ID) services.
     */
    private fun initUws(context: Context, deviceId: String, sessionId: String): Unit {
        val productStr = ApkInfoUtil.getProductStr(context)
        // 宿主为UC时不设置基础信息与统计服务
        if (ApkInfoUtil.hostIsUc(context)) {
            UwsAgent.Builder(context).setDebug(EnvConstantManager.getInstance().DEBUG())
                .setProductId(productStr).create()
        } else {
            UwsAgent.Builder(context).setDebug(EnvConstantManager.getInstance().DEBUG())
                .setProductId(productStr)
                .setAccountService(UwsAccountServiceImpl())
                .setBasicInfoService(UwsBasicInfoServiceImpl(deviceId))
                .setStatisticService(UwsStatisticServiceImpl(sessionId)).create()
        }
    }

    override fun init(context: Context) {

        // The trace interceptor and upload factory later read BaseApp.mContext, so BaseApp must be
        // initialized with the application context before initStatic.
        val application = context.applicationContext
        // 初始化BaseApp
        BaseApp.init(application)

        /*创建本次业务唯一 session id */
        mSessionFactory = SessionFactory()
        // The first session, built from a fresh SessionId, is the base from which getSessionId
        // derives later IDs. It must exist before initStatic(getSessionId()) below, or the traces
        // get an empty session ID.
        mPreviousSession = mSessionFactory!!.build(SessionId())

        val env = EnvConstantManager.getInstance().ENV()
        val urlProvider = AccountUrlProvider.Builder()
            .serverUrl(env)
            .webUrl(env).exp(UCRuntimeEnvironment.sIsExp).create()
        val serverUrl = urlProvider.serverUrl
        val h5StaticUrl = urlProvider.h5StaticUrl
        VerifySystemAppInject.init(
            application, serverUrl, h5StaticUrl,
            EnvConstantManager.getInstance().DEBUG()
        )
        initStatic(getSessionId())
        BiometricAgent.initBiometricStatus()
    }


    override fun startVerifyForResult(
        activity: Context, param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        // A missing device ID becomes an empty string, so initUws receives "" rather than the text
        // "null".
        if (param.deviceId == null) {
            AuthenticateUtil.deviceId = ""
        } else {
            AuthenticateUtil.deviceId = param.deviceId
        }
        // UWS is set up again on every call, using the session ID derived at that moment.
        initUws(activity, AuthenticateUtil.deviceId.toString(), getSessionId())

        UCLogUtil.i("startVerifyForResult#isOpen=${param.isOpen}")
        //client记录打开类型及状态
        OpenSdkClient.get().init(
            OpenSdkConfig.Builder()
                .curBrand(param.curBrand)
                .curRegion(param.curRegion)
                .isExp(param.isExp)
                .isOpen(param.isOpen)
                .create()
        )
        val intent = Intent(activity, VerifySystemBasicMainActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. This
        // assignment replaces all flags, so it must stay before addFlags, or CLEAR_TOP would be
        // lost.
        if (activity !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }
        //清除任务栈中位于目标Activity之上的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("key_verify_param", param)
        // The Messenger wraps the caller's handler, so messages sent through it from the started
        // screen are delivered to that handler.
        intent.putExtra("key_messenger", Messenger(handler))
        activity.startActivity(intent)
    }

    /**
     * Builds a new session from the previous one on each call and returns its unique value. It
     * returns "" when init has not created the factory or the session has no unique value.
     */
    private fun getSessionId(): String {
        if (mSessionFactory != null) {
            val session: ISession? = mSessionFactory?.build(mPreviousSession)
            session?.unique()?.let { return it }
        }
        return ""
    }
}
