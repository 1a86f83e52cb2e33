/*
 * Talks to a questionnaire backend through a lazily built Retrofit QuestionnaireApi and supports
 * two kinds of signed requests. Each public fetch builds a request body, serializes it with Gson
 * and passes that JSON to buildSignedHeader. That method collects device and app fields and adds a
 * SHA-256 signature over the JSON, the app id and secret, and the timestamp. The call then runs
 * synchronously with execute() inside runCatching, so any exception, including one thrown while
 * building the request, is logged and turned into a null result.
 */
package network

import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import api.QuestionnaireApi
import com.google.gson.Gson
import com.oplus.questionnaire.core.CdpDataProcessor
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.bean.AntiFatigueRequestBody
import com.oplus.questionnaire.data.bean.AntiFatigueResponse
import com.oplus.questionnaire.data.bean.SpaceDataRequestBody
import com.oplus.questionnaire.data.bean.SpaceDataResponse
import com.oplus.questionnaire.utils.AppInfoUtils
import com.oplus.questionnaire.utils.OpenIdUtils
import app.config.EnvironmentConfig
import device.DeviceInfo
import java.security.MessageDigest
import java.util.Locale
import log.AppLogger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * HttpService
 *
 *
 */
object HttpService {
    /**
     * Built on first access to httpService.value and reused afterwards; Kotlin's default lazy is
     * synchronized, so concurrent first calls still create it once.
     */
    private val httpService: Lazy<QuestionnaireApi> = lazy {
        Retrofit.Builder()
            .baseUrl(EnvironmentConfig.getTrafficUrl())
            .client(HttpClientProvider.httpClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(QuestionnaireApi::class.java)
    }

    /**
     * 构建带签名信息的请求头
     * 签名原文 = requestData（即requestBody）+ ”&“ + appid + ”=“ + appsecret + ”&“ + ts（即时间戳）
     * 将签名原文的SHA-256摘要（十六进制）放在请求头的sign字段中
     */
    internal fun buildSignedHeader(
        appContext: Context,
        jsonStr: String,
        openId: String?,
        appId: String,
        appSecret: String,
        contentCategory: String?
    ): HashMap<String, String> {
        // Seconds since the epoch; this one value feeds both the ts header and the signed text, so
        // the two always agree.
        val currentTime = System.currentTimeMillis() / 1000
        val header = hashMapOf<String, String>()
        header["ts"] = currentTime.toString()
        header["oplusOSVersion"] = DeviceInfo.getBuildInfo()
        header["androidVersion"] = DeviceInfo.getAndroidVersion()
        header["model"] = DeviceInfo.getProductName()
        header["clientVersionCode"] = AppInfoUtils.getVersionCode(appContext).toString()
        header["clientPackage"] = appContext.packageName
        header["appId"] = appId
        header["openId"] = openId ?: ""
        // A placeholder, overwritten with the digest at the end; the debug log below therefore
        // prints sign as empty.
        header["sign"] = ""
        header["brand"] = Build.BRAND ?: ""
        header["uLang"] = Locale.getDefault().language
        header["otaVersion"] = DeviceInfo.getOtaVersion()
        header["appVersion"] = AppInfoUtils.getVersionCode(appContext).toString()
        header["contentCategory"] = contentCategory ?: ""
        header["endNum"] = OpenIdUtils.getTrimmedOuid(appContext)
        AppLogger.debug("BuildHeader", "header -> $header")

        // Example: jsonStr {"a":1}, appId A, appSecret S and ts 100 give the text {"a":1}&A=S&100.
        // The secret is part of the hashed text but is never put into the header.
        val temp = StringBuffer()
            .append(jsonStr)
            .append("&")
            .append(appId)
            .append("=")
            .append(appSecret)
            .append("&")
            .append(header["ts"])

        // toByteArray uses UTF-8. Each of the 32 digest bytes becomes two lowercase hex digits
        // (Formatter treats a negative Byte as unsigned, so -1 prints ff), giving a 64-character
        // sign.
        val bytes = temp.toString().toByteArray()
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        var signature = ""
        for (byte in digest) {
            signature += String.format("%02x", byte)
        }
        header["sign"] = signature
        return header
    }

    /**
     * 构建免打扰请求数据和签名header
     */
    private fun buildAntiFatigueRequest(appContext: Context, appId: String, appSecret: String):
            Pair<AntiFatigueRequestBody, HashMap<String, String>> {
        // timestamp here is in milliseconds, unlike the seconds-based ts header.
        val requestBody = AntiFatigueRequestBody(
            moduleId = "030301",
            appPkgName = appContext.packageName,
            appName = AppInfoUtils.getAppName(appContext),
            appVersion = AppInfoUtils.getVersionName(appContext),
            appVersionCode = AppInfoUtils.getVersionCode(appContext),
            timestamp = System.currentTimeMillis().toString()
        )
        // This exact JSON string is what gets signed; openId and contentCategory are passed as
        // null, so those header fields become empty strings.
        val json = Gson().toJson(requestBody)
        val header = buildSignedHeader(appContext, json, null, appId, appSecret, null)
        return Pair(requestBody, header)
    }

    /**
     * 构建空间数据请求数据和签名header
     */
    @VisibleForTesting
    internal fun buildSpaceDataRequest(
        appContext: Context, appId: String, appSecret: String,
        openId: String?, contentCategory: String?
    ):
            Pair<HashMap<String, String>, SpaceDataRequestBody> {
        AppLogger.debug("HttpService", "getQuestionnairesFromServer ouid =$openId")
        val header: HashMap<String, String>
        val requestBody: SpaceDataRequestBody
        // In-memory CDP data is used when it has at least one entry; a null or empty list falls
        // back to every row from the space data table.
        val list =
            CdpDataProcessor.spaceDataList?.takeIf { it.isNotEmpty() }
                ?: AppDatabase.db.spaceDataDao().getAllSpaceData()

        // With nothing from either source, the body carries only the fixed module id, with a null
        // service list and timestamp.
        if (list.isNullOrEmpty()) {
            requestBody = SpaceDataRequestBody("030301", null, null)

        } else {
            val services = ArrayList<SpaceDataRequestBody.ServiceInfo>()
            list.forEach {
                services.add(
                    SpaceDataRequestBody.ServiceInfo(
                        serviceId = it.serviceId.toString(),
                        version = it.version
                    )
                )
            }
            // moduleId and timestamp come from the first entry only, and a non-numeric timestamp
            // becomes null via toLongOrNull. For example, two rows yield two ServiceInfo entries
            // and row 0's moduleId.
            requestBody = SpaceDataRequestBody(
                moduleId = list[0].moduleId,
                serviceIds = services,
                timestamp = list[0].timestamp.toLongOrNull()
            )
        }
        val json = Gson().toJson(requestBody)
        header = buildSignedHeader(appContext, json, openId, appId, appSecret, contentCategory)
        // The order is (header, body), the reverse of buildAntiFatigueRequest; getSpaceData
        // destructures it in that order.
        return Pair(header, requestBody)
    }


    /**
     * 从服务器获取免打扰策略
     * @param appId 应用id
     * @param appSecret 应用密钥
     * @return 服务端返回的免打扰数据
     */
    fun getAntiFatigueStrategy(
        appContext: Context,
        appId: String,
        appSecret: String
    ): AntiFatigueResponse? = runCatching {
        val (requestBody, header) = buildAntiFatigueRequest(appContext, appId, appSecret)
        // execute() blocks the calling thread, and body() is null for a non-successful HTTP
        // response. Any thrown exception is logged and becomes null through getOrNull.
        httpService.value.fetchAntiFatigueStrategy(appId, EnvironmentConfig.channel, header, requestBody)
            .execute().body()
    }.onFailure { AppLogger.error("HttpService", "getAntiFatigueStrategy has error -> $it") }
        .getOrNull()

    /**
     * 从服务器获取空间数据
     * @param appId 应用appId
     * @param appSecret 应用appSecret
     * @param openId 用户openId
     * @param contentCategory 数据类型
     */
    fun getSpaceData(
        appContext: Context, appId: String, appSecret: String,
        openId: String?, contentCategory: String?
    ): SpaceDataResponse? =
        runCatching {
            val (header, requestBody) =
                buildSpaceDataRequest(appContext, appId, appSecret, openId, contentCategory)
            // Uses the same synchronous execution and null-on-failure handling as
            // getAntiFatigueStrategy.
            httpService.value.fetchSpaceData(appId, EnvironmentConfig.channel, header, requestBody)
                .execute().body()
        }.onFailure { AppLogger.error("HttpService", "getSpaceData has error -> $it") }
            .getOrNull()
}
