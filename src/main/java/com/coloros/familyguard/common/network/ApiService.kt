/*
 * Builds one shared HTTP stack for the app, made of a customised Gson, an OkHttpClient with a
 * chain of interceptors, and a Retrofit instance that turns responses into typed objects. A
 * request first passes a privacy gate. It then gains device headers, a userToken cookie and a
 * SHA-256 sign, and is encrypted before it goes out. The decrypted reply is parsed, logged and
 * handed to the ResponseCallback. When the server answers with the code for an expired token, the
 * token is refreshed through AccountSdk and the request is sent once more. Call init once before
 * any use of instance, getInstance or createService.
 */
package com.coloros.familyguard.common.network

import com.coloros.melrelio.common.network.SslUtils
import android.os.Build
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ApkInfoHelper
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.PrivacyUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.heytap.msp.account.bean.AuthToken
import com.heytap.msp.bean.BizResponse
import com.heytap.msp.sdk.AccountSdk
import com.nearme.aidl.UserEntity
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.Response as RetrofitResponse
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.OutputStreamWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Owns the Gson, OkHttpClient and Retrofit instances, all built in the init block from the given
 * callback.
 */
class ApiService(private val helper: ResponseCallback) {
    /**
     * Used by TokenEncryptInterceptor to read the decrypted BaseResponse; Retrofit's converters
     * get a separate plain Gson, so the map adapter registered here does not affect them.
     */
    lateinit var gson: Gson

    companion object {
        private const val TAG = "ApiService"
        private const val APP_PKG = "com.coloros.familyguard"

        /**
         * Set only by init; it stays null until then.
         */
        private var apiService: ApiService? = null

        val instance: ApiService
            @JvmName("instance") get() = getInstance()

        /**
         * Paths listed here skip TokenEncryptInterceptor and go out in plaintext.
         */
        val noEncryptPaths = listOf<String>()

        fun <T> createService(service: Class<T>): T {
            return getInstance().retrofit.create(service)
        }

        /**
         * The !! throws NullPointerException if init has not been called yet.
         */
        fun getInstance(): ApiService {
            return apiService!!
        }

        /**
         * Calling it again replaces the singleton and builds a new client, and it registers one
         * more ResponseCallAdapterFactory.
         */
        fun init(helper: ResponseCallback) {
            apiService = ApiService(helper)
        }
    }

    private lateinit var okHttpClient: OkHttpClient
    lateinit var retrofit: Retrofit

    /**
     * The order matters: the Gson must exist before initOkhttp passes it to
     * TokenEncryptInterceptor, and the client must exist before initRetrofit uses it.
     */
    init {
        initGson()
        initOkhttp()
        initRetrofit()
        // Lets the coroutine resolver turn thrown errors into Retrofit responses; see
        // ResponseCallAdapterFactory.
        ResolverRegistry.register(ResponseCallAdapterFactory())
    }

    private fun initGson() {
        // Maps are written through SafeTypeAdapter instead of Gson's default map handling.
        gson = GsonBuilder()
            .registerTypeAdapter(
                MutableMap::class.java,
                SafeTypeAdapter<MutableMap<*, *>>()
            )
            .create()
    }

    private fun initOkhttp() {
        val level = HttpLoggingInterceptor.Level.BASIC
        val trustAllCert = SslUtils.createCertCheckingTrustManager()
        // Application interceptors run in the order they are added. PrivacyInterceptor can stop a
        // request before any header is set. SignInterceptor signs the plaintext body, because
        // encryption comes after it. proceedSafely sits below the encryption, so
        // TokenEncryptInterceptor gets a 599 response instead of an exception. Only the logger
        // sees the network-level request. After build, the dispatcher is limited to 12 concurrent
        // asynchronous calls.
        okHttpClient = OkHttpClient.Builder()
            .addInterceptor(PrivacyInterceptor())
            .addInterceptor(HeaderInterceptor(helper))
            .addInterceptor { addUserTokenCookie(it) }
            .addInterceptor(SignInterceptor())
            .addInterceptor(
                TokenEncryptInterceptor(
                    helper::buildHeader,
                    helper::setToken,
                    helper::getToken,
                    gson)
            )
            .addInterceptor { proceedSafely(it) }
            .addNetworkInterceptor(
                HttpLoggingInterceptor(HttpLogger())
                    .setLevel(level)
            )
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .sslSocketFactory(
                SslUtils.createSocketFactory(trustAllCert),
                trustAllCert
            )
            .build()

        // limit concurrent requests
        okHttpClient.dispatcher.maxRequests = 12
    }

    /**
     * Reads the token at the moment each request is sent, so a token saved by an earlier refresh
     * is picked up; the retry in TokenEncryptInterceptor replaces this header.
     */
    private fun addUserTokenCookie(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("cookie", "userToken=${helper.getToken()}")
        return chain.proceed(builder.build())
    }


    /**
     * Turns any exception from the network, such as a timeout or a DNS failure, into a synthetic
     * 599 response with an empty JSON object body, so the interceptors above it never see the
     * throw.
     */
    private fun proceedSafely(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Exception) {
            AppLog.d(TAG, "http exception message: ${e.message}")
            val builder = Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create(RequestBodyConverter.mediaType, "{}"))
                .code(599)
            // A null exception message becomes an empty status message.
            builder.message(e.message ?: "").build()
        }
    }

    private fun initRetrofit() {
        val builder = Retrofit.Builder()
        // Every response body goes through BaseResponseConverterFactory, which passes each parsed
        // BaseResponse to helper.onResponse.
        retrofit = builder
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(BaseResponseConverterFactory.create(Gson(), helper::onResponse))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    /**
     * Read when initRetrofit runs, so a later environment switch does not change an already built
     * Retrofit.
     */
    private val baseUrl: String
        get() = EnvironmentSwitch.getApiBaseUrl()

    /**
     * Encrypts request bodies, decrypts replies with the session of the same encryption, and
     * retries once with a new token when the decrypted body carries the expiry code.
     */
    private class TokenEncryptInterceptor(
        private val validStringGetter: (Boolean) -> String,
        private val tokenSaver: (String) -> Unit,
        private val userTokenGetter: () -> String,
        private val gson: Gson
    ) : Interceptor {

        private fun replaceBody(originalResponse: Response, mediaType: MediaType?, content: String): Response {
            return originalResponse.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build()
        }

        // deviceId comes from the same helper.buildHeader(true) call that HeaderInterceptor uses
        // for vaId.
        private fun buildEncryptedRequest(chain: Interceptor.Chain, method: String, mediaType: MediaType?, encryptedData: String, cipherInfo: String): Request.Builder {
            return chain.request().newBuilder()
                .method(method, RequestBody.create(mediaType, encryptedData))
                .addHeader("cipherInfo", cipherInfo)
                .addHeader("deviceId", validStringGetter.invoke(true))
        }

        // The last token obtained from AccountSdk, shared by all threads through this one
        // interceptor instance.
        private var token: String? = null

        // Synchronized so that parallel requests that all hit expiry refresh only once. For
        // example, threads A and B both send with t1. A refreshes to t2. B then enters, sees t2
        // differ from its t1 and returns t2 without calling the SDK.
        @Synchronized
        private fun refreshToken(oldToken: String): String?{
            AppLog.d(TAG, "refreshToken--token")
            if (token != null && token != oldToken) {
                AppLog.d(TAG, "refreshToken--not need refresh token")
                return token
            }
            val countDownLatch = CountDownLatch(1)
            // A foreground app asks for an interactive re-sign-in; in the background only a silent
            // token fetch is tried.
            if (ActivityStack.isForeground()) {
                AppLog.d(TAG, "refreshToken--reqReSignIn")
                AccountSdk.reqReSignIn {response: BizResponse<*>? ->
                    if (response?.code == 0) {
                        val userInfo = response.response as UserEntity?
                        token = userInfo?.authToken
                    }
                    // The latch is released even on failure, so the caller does not wait the full
                    // timeout.
                    countDownLatch.countDown()
                }
            } else {
                AppLog.d(TAG, "refreshToken--getToken")
                AccountSdk.getToken {response: BizResponse<*>? ->
                    if (response?.code == 0) {
                        val authToken = response.response as AuthToken?
                        token = authToken?.token
                    }
                    countDownLatch.countDown()
                }
            }
            // The wait is capped at 5 seconds. On timeout or an SDK failure, the value returned is
            // whatever token held before, which may be null.
            countDownLatch.await(5, TimeUnit.SECONDS)
            return token
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val path = request?.url?.encodedPath
            // The path is matched exactly against the encoded path, with no prefix matching.
            if (noEncryptPaths.contains(path)) {
                AppLog.w(TAG, "path = $path not encrypt now, but will support encrypt soon")
                return chain.proceed(chain.request())
            }
            val body = request.body
            val buffer = Buffer()
            // Requests without a body, such as most GETs, are sent unencrypted.
            if (body == null) return chain.proceed(chain.request())
            // Reads the whole body into memory as UTF-8; bodyStr is kept so that the retry can
            // encrypt the same plaintext again.
            body.writeTo(buffer)
            val bodyStr = buffer.readUtf8()
            buffer.close()
            val context = BaseApplication.Companion.getAppContext()
            val encryptData = EncryptHelper.encrypt(context, bodyStr)
            val method = request.method
            val contentType = body.contentType()
            val builder = buildEncryptedRequest(chain, method, contentType, encryptData.encryptedData, encryptData.encryptedDataHeader)
            // Replies other than 200, including the synthetic 599 from proceedSafely, are returned
            // undecrypted and unchecked.
            var response = chain.proceed(builder.build())
            val code = response.code
            if (code == 200) {
                val responseBody = response.body
                if (responseBody != null) {
                    // string() consumes the body, so it is replaced with the decrypted text for
                    // the rest of the chain.
                    val originalResponse = responseBody.string()
                    val originalBody = EncryptHelper.decrypt(context, originalResponse, encryptData.session)
                    response = replaceBody(response, responseBody.contentType(), originalBody)
                    val bean = gson.fromJson(originalBody, BaseResponse::class.java)
                    if (2004002 == bean.code) {
                        //token 过期
                        val newToken = refreshToken(userTokenGetter.invoke())
                        if (newToken != null) {
                            // The new token is saved before the retry, so that userTokenGetter on
                            // the next line and later requests use it.
                            tokenSaver.invoke(newToken)
                            val originQueryString = "userToken=${userTokenGetter.invoke()}"
                            // A fresh encryption is made because its session is needed to decrypt
                            // the retry's reply.
                            val requestEncryptData = EncryptHelper.encrypt(BaseApplication.Companion.getAppContext(), bodyStr)
                            val retryMethod = request.method
                            val retryContentType = body.contentType()
                            val retryRequestBuilder = buildEncryptedRequest(chain, retryMethod, retryContentType,
                                requestEncryptData.encryptedData,
                                requestEncryptData.encryptedDataHeader
                            ).removeHeader("cookie").addHeader("cookie", originQueryString)
                            // Only one retry is made; an expiry code in the retry's reply is
                            // passed up unchanged.
                            response = chain.proceed(retryRequestBuilder.build())
                            val retryCode = response.code
                            if (retryCode == 200) {
                                val retryResponseBody = response.body
                                if (retryResponseBody != null) {
                                    val decrypt = EncryptHelper.decrypt(BaseApplication.Companion.getAppContext(), retryResponseBody.string(), requestEncryptData.session)
                                    response = replaceBody(response, retryResponseBody.contentType(), decrypt)
                                }
                            }
                        }
                    }
                }
            }
            return response
        }

    }

    /**
     * Adds packageName, timestamp and a sign header computed over the body and query that exist
     * before encryption.
     */
    private class SignInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val origin = chain.request()
            val requestBuilder = origin.newBuilder()
            requestBuilder.addHeader("packageName", APP_PKG)
            val timeMillis: Long = System.currentTimeMillis()
            requestBuilder.addHeader("timestamp", timeMillis.toString())
            requestBuilder.addHeader("sign", computeSign(origin, timeMillis))
            val newRequest = requestBuilder.build()
            return chain.proceed(newRequest)
        }

        /**
         * Joins body, sorted query, method, path, timestamp and package with "&", lowercases the
         * result and hashes it. For a POST to /a/b with body {"k":1}, query x=2 and timestamp
         * 1000, the input is {"k":1}&x=2&post&/a/b&1000&com.coloros.familyguard.
         */
        private fun computeSign(origin: Request, timeMillis: Long): String {
            val requestBody = readBody(origin)
            val queryString = buildQueryString(origin)
            return ApkInfoHelper.getSha256(StringBuilder()
                .append(requestBody)
                .append("&")
                .append(queryString)
                .append("&")
                .append(origin.method)
                .append("&")
                .append(origin.url.encodedPath)
                .append("&")
                .append(timeMillis)
                .append("&")
                .append(APP_PKG)
                .toString()
                .lowercase(Locale.ROOT))!!
        }

        /**
         * Sorts names and keeps only the first value of each. For ?b=2&a=1&a=3 the result is
         * a=1&b=2; a name whose first value is null, as in ?flag, is left out.
         */
        private fun buildQueryString(request: Request): String {
            var queryString = ""
            val sortedQueryNames = request.url.queryParameterNames.sorted()
            for (name in sortedQueryNames) {
                val values = request.url.queryParameterValues(name)
                if (values.isNotEmpty() && values[0] != null) {
                    if (queryString.isNotEmpty()) {
                        queryString += "&"
                    }
                    queryString = queryString + name + "=" + values[0]
                }
            }
            return queryString
        }

        /**
         * Uses the charset from the content type, else UTF-8; a missing body gives an empty
         * string.
         */
        private fun readBody(request: Request): String {
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            val mediaType = request.body?.contentType()
            var charset: Charset? = Charset.forName("UTF-8")
            if (null != mediaType) {
                charset = mediaType.charset(charset)
            }
            return charset?.let { buffer.readString(it) } ?: ""
        }
    }

    /**
     * otaVersion is always sent empty.
     */
    private class HeaderInterceptor(private val helper: ResponseCallback) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()
            builder.addHeader("model", OsUtils.phoneModel)
            builder.addHeader("otaVersion", "")
            builder.addHeader("colorOSVersion", OsUtils.readOplusRomVersion())
            builder.addHeader("androidVersion", Build.VERSION.SDK_INT.toString())
            builder.addHeader("clientVersionCode", helper.getClientVersionCode())
            builder.addHeader("vaId", helper.buildHeader(true))
            return chain.proceed(builder.build())
        }
    }

    /**
     * Without privacy consent, nothing below it runs and no network traffic is made; the caller
     * gets a synthetic 5999 response whose body is an empty JSON object.
     */
    private class PrivacyInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return if (PrivacyUtils.checkPrivacyPolicy()) {
                chain.proceed(chain.request())
            } else {
                AppLog.e(TAG, "PrivacyInterceptor don't agree privacy")
                val builder = Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .body(ResponseBody.create(RequestBodyConverter.mediaType, "{}"))
                    .code(5999)
                builder.message("don't agree privacy").build()
            }
        }
    }

    /**
     * Writes Int, Long, String and map values as JSON strings through toString. Other non-null
     * types write nothing. Reading always returns null, so maps parsed with the field gson come
     * back null.
     */
    private class SafeTypeAdapter<T> : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T?) {
            when (value) {
                null -> {
                    AppLog.i2(TAG, "InnerTypeAdapter value is null")
                    out.nullValue()
                }
                is Int, is Long, is String, is MutableMap<*, *> -> {
                    out.value(value.toString())
                }
                else -> {
                    AppLog.i2(TAG, "InnerTypeAdapter value unsupport type")
                }
            }
        }

        override fun read(`in`: JsonReader): T? {
            return null
        }
    }

    private class BaseResponseConverterFactory(
        private val gson: Gson,
        private val block: (BaseResponse<*>?) -> Unit
    ) : Converter.Factory() {

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Each Retrofit return type gets its adapter from the plain Gson given to create.
            val adapter = gson.getAdapter(TypeToken.get(type))
            return ResponseBodyConverter(gson, adapter, block)
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? {
            val adapter = gson.getAdapter(TypeToken.get(type))
            return RequestBodyConverter(gson, adapter)
        }

        companion object {
            fun create(
                gson: Gson,
                block: (BaseResponse<*>?) -> Unit
            ): BaseResponseConverterFactory {
                return BaseResponseConverterFactory(Objects.requireNonNull(gson, "gson == null"), block)
            }
        }
    }

    private class ResponseBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>,
        private val block: (BaseResponse<*>?) -> Unit
    ) : Converter<ResponseBody, T> {

        /**
         * value.use closes the body on every exit path. A parse error returns null instead of
         * throwing, and no callback is made then. Data left after the first JSON value throws
         * JsonIOException.
         */
        override fun convert(value: ResponseBody): T? {
            value.use {
                val reader = gson.newJsonReader(value.charStream())
                val result = try {
                    adapter.read(reader)
                } catch (e: Exception) {
                    AppLog.e(TAG,"InnerResponseBodyConverter exception:$e")
                    return null
                } catch (e: Throwable) {
                    AppLog.e(TAG,"InnerResponseBodyConverter throwable:$e")
                    return null
                }
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                (result as? BaseResponse<*>)?.let {
                    if (it.code != 0){
                        AppLog.e(TAG, "response error: code:${it.code} msg:${it.message} traceId:${it.traceId}")
                    } else {
                        AppLog.d(TAG, "response code:${it.code} msg:${it.message} traceId:${it.traceId}")
                    }
                }
                // Results that are not a BaseResponse reach the callback as null.
                block.invoke(result as? BaseResponse<*>)
                return result
            }
        }
    }

    private class RequestBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>
    ) : Converter<T, RequestBody> {

        companion object {
            val mediaType = "application/json; charset=UTF-8".toMediaTypeOrNull()
            private val charset = Charset.forName("UTF-8")
        }

        /**
         * A String argument is sent as it is, not as a quoted JSON string; other values are
         * serialized by the Gson adapter into UTF-8 JSON.
         */
        override fun convert(value: T): RequestBody {
            return if (value is String) {
                RequestBody.create(mediaType, value)
            } else {
                val buffer = Buffer()
                val writer = OutputStreamWriter(buffer.outputStream(), charset)
                val jsonWriter = gson.newJsonWriter(writer)
                adapter.write(jsonWriter, value)
                jsonWriter.close()
                RequestBody.create(mediaType, buffer.readByteString())
            }
        }
    }

    private class ResponseCallAdapterFactory : ThrowableResolver.Factory<RetrofitResponse<*>?> {
        /**
         * Handles only types whose raw type is retrofit2.Response; for any other type it returns
         * null.
         */
        override fun create(type: Type): ThrowableResolver<RetrofitResponse<*>?>? {
            if (type !is ParameterizedType ||
                type.rawType != RetrofitResponse::class.java) {
                return null
            }
            return ResponseCallAdapter()
        }
        inner class ResponseCallAdapter :
            ThrowableResolver<RetrofitResponse<*>?> {
            /**
             * Turns the throwable into a successful Retrofit response holding a BaseResponse built
             * from -1 and the throwable's message, so callers read an error code instead of
             * catching.
             */
            override fun resolve(throwable: Throwable): RetrofitResponse<*> {
                return RetrofitResponse.success(BaseResponse<Any>(-1, throwable.message))
            }
        }
    }

    /**
     * Gets OkHttp's BASIC-level log lines from the network interceptor and writes them through
     * AppLog at debug level.
     */
    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            AppLog.d(TAG, "HttpLogger $message")
        }
    }

}
