/*
 * Builds a trace segment for an OkHttp call when TraceUtils decides from the call and the app's
 * sampling ratio that it should be traced. It can forward the traceId and level as headers, and it
 * uploads the segment through IAppTrace once the call ends. When no segment is built, the request
 * passes through with only a rebuild.
 */
package com.heytap.okhttp.trace

import com.heytap.common.Logger
import com.heytap.common.bean.RequestAttachInfo
import com.heytap.common.util.timeMillis
import com.heytap.okhttp.extension.util.RequestExtFunc.isEnableCustomizeHeader
import com.heytap.trace.IAppTrace
import com.heytap.trace.TraceUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AppTraceInterceptor(val logger: Logger?, val appTrace: IAppTrace?=null) :
        Interceptor {
    companion object {
        const val HEADER_HOST: String = "Host"
        const val TAG = "AppTrace"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val url = request.url.toString()
        val method = request.method()
        val socStr = TraceUtils.getMethodName(url, method, request.header(HEADER_HOST))

        val traceSegment = TraceUtils.buildTraceSegment(socStr, appTrace?.getSamplingRatio())
        //为空时不需要监控
        traceSegment?.let{

            var response: Response? = null
            try {
                //是否需要添加透传的请求头
                if (request.isEnableCustomizeHeader()) {
                    // A missing traceId or level is sent as an empty header value rather than left
                    // out.
                    builder.header("traceId", traceSegment.traceId ?: "")
                    builder.header("level", traceSegment.level ?: "")
                }
                response = chain.proceed(builder.build())
                // This is read after proceed; when no attach info is present, serverIp is set to
                // an empty string.
                val attachInfo = request.tag(RequestAttachInfo::class.java)
                traceSegment.serverIp = attachInfo?.targetIp() ?: ""//请求目标连接的Ip
                traceSegment.endTime = timeMillis()//请求结束时间
                traceSegment.status = response.code.toString()
                return response
            } catch (e: IOException) {
                traceSegment.endTime = timeMillis()
                traceSegment.status = "error"
                traceSegment.errorMsg = e.toString()
                // The failure is stored on the segment and rethrown, so callers still get the
                // original exception.
                throw e
            } catch (e: RuntimeException) {
                traceSegment.endTime = timeMillis()
                traceSegment.status = "error"
                traceSegment.errorMsg = e.toString()
                throw e
            } finally {
                // The finally block uploads both on success and on failure. Upload errors are
                // logged and swallowed so they cannot replace the call's response or exception.
                logger?.d(TAG, "upload com.heytap.trace-> $traceSegment")
                try {
                    appTrace?.uploadTrace(traceSegment)
                } catch (t: Throwable) {
                    logger?.d(TAG, "upload error ", t)
                }

            }
        }

        // This line is reached only when buildTraceSegment returned null.
        return chain.proceed(builder.build())

    }
}
