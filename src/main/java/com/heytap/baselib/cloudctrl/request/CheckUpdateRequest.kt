/*
 * Builds a check-update request from the config items, device match conditions and product id,
 * then sends it inside the URL's body query parameter. The request is encoded through its ADAPTER,
 * gzipped and URL-safe Base64 encoded. The reply body is gunzipped and decoded back. Network and
 * timeout failures are logged and turned into a response constructed with -1 instead of being
 * thrown.
 */
package com.heytap.baselib.cloudctrl.request

import com.heytap.baselib.cloudctrl.bean.CheckUpdateConfigItem
import com.heytap.baselib.cloudctrl.bean.CheckUpdateConfigRequest
import com.heytap.baselib.cloudctrl.bean.CheckUpdateConfigResponse
import com.heytap.baselib.cloudctrl.device.MatchConditions
import com.heytap.baselib.cloudctrl.observable.Observable
import com.heytap.baselib.cloudctrl.observable.Scheduler
import com.heytap.baselib.net.ICloudHttpClient
import com.heytap.baselib.net.IRequest
import com.heytap.baselib.net.IResponse
import com.heytap.common.Logger
import com.heytap.baselib.cloudctrl.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeoutException
import okio.GzipSink
import okio.GzipSource
import okio.Okio

class CheckUpdateRequest(
        private val client: ICloudHttpClient,
        private val logger: Logger,
        private val updateUrl: String,
        private val productId: Long,
        private val items: List<CheckUpdateConfigItem>,
        private val matchConditions: MatchConditions
) {

    /**
     * The request is built inside the Observable. observeOn(Scheduler.io()) comes before map, so
     * the map step, which performs the network call, runs on the io scheduler.
     */
    fun requestUpdateConfig() = Observable.just {
        CheckUpdateConfigRequest(items,
                matchConditions.package_name,
                matchConditions.version_code,
                matchConditions.build_number,
                matchConditions.channel_id,
                matchConditions.platform_brand,
                matchConditions.platform_os_version,
                matchConditions.platform_android_version,
                matchConditions.model,
                productId,
                matchConditions.regionCode,
                matchConditions.adg,
                matchConditions.map)
    }.observeOn(Scheduler.io()).map {
        sendCheckUpdateRequest(it)
    }

    private fun sendCheckUpdateRequest(request: CheckUpdateConfigRequest): CheckUpdateConfigResponse {
        val url = updateUrl

        // The order is ADAPTER bytes, then gzip, then Base64, which gives a text value for the
        // query string; the reply only has gzip and ADAPTER reversed.
        val requestBody = Base64.getUrlEncoder().encodeToString(
                gzip(CheckUpdateConfigRequest.ADAPTER.encode(request))
        )
        val finalUrl = url.toUrl(requestBody)
        val httpReq = IRequest.Builder().url(finalUrl).build()
        try {
            val httpResp: IResponse = client.sendRequest(httpReq)

            // A successful status with a null body is handled like a failure.
            return if (httpResp.isSuccess && httpResp.body() != null) {
                CheckUpdateConfigResponse.ADAPTER.decode(unGzip(httpResp.body()!!)).let {
                    print("url: ${httpReq.url} \n request: $request \n response $it")
                    return@let it
                }
            } else {
                CheckUpdateConfigResponse(-1)
            }

        } catch (ioException: IOException) {
            error("url: ${httpReq.url} , request: $request \n error :$ioException ")
            return CheckUpdateConfigResponse(-1)
        } catch (timeoutEx: TimeoutException) {
            error("url: ${httpReq.url} , request: $request \n error :$timeoutEx  ")
            return CheckUpdateConfigResponse(-1)
        }
    }


    private fun String.toUrl(body: String): String {
        return if (this.contains("?")) {
            "$this&body=$body"
        } else {
            "$this?body=$body"
        }

    }

    /**
     * Reads the whole decompressed payload into memory. GzipSource throws IOException when the
     * gzip header or trailer does not match.
     */
    private fun unGzip(byteArray: ByteArray): ByteArray {
        val byteArrayInputStream = ByteArrayInputStream(byteArray);
        val source = Okio.source(byteArrayInputStream)
        val bufferedSource = Okio.buffer(GzipSource(source))
        val readByteArray = bufferedSource.readByteArray()
        bufferedSource.close()
        return readByteArray
    }

    /**
     * The gzip sink must be closed before toByteArray, because closing flushes the remaining
     * deflate data and writes the gzip trailer. Reading earlier would return a truncated stream.
     */
    private fun gzip(byteArray: ByteArray): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream(byteArray.size)
        try {
            val sink = Okio.sink(byteArrayOutputStream)
            val gzipSink = Okio.buffer(GzipSink(sink))
            try {
                gzipSink.write(byteArray)
            } finally {
                gzipSink.close()
            }
            return byteArrayOutputStream.toByteArray()
        } finally {
            byteArrayOutputStream.close()
        }
    }


    private fun print(msg: Any?, tag: String = "CheckUpdateRequest") {
        logger.d(tag, msg.toString())
    }

    private fun error(msg: Any?, tag: String = "CheckUpdateRequest") {
        logger.e(tag, msg.toString())
    }

}
