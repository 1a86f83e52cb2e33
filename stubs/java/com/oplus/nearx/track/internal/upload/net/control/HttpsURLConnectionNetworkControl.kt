// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the network control on the platform's
// URL connection (HttpsURLConnection for https, plain HttpURLConnection for a http server on this machine). It
// builds on the in-tree BaseNetworkControl (url and query), so that file is in the build with it
// (build/staged/track.txt). A failed request is answered with code 400 and the failure's message.
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.utils.s_2
import request.TrackRequest
import request.TrackResponse
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection

internal class HttpsURLConnectionNetworkControl(createTime: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(createTime, trackRequest) {

    override fun sendRequest(): TrackResponse {
        var connection: HttpURLConnection? = null
        return try {
            connection = buildUrl().openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = if (getTrackRequest().getMethod() == "POST") "POST" else "GET"
            for ((key, value) in getTrackRequest().getHeaders()) {
                connection.setRequestProperty(key, value)
            }
            val body = getTrackRequest().getBody()
            if (connection.requestMethod == "POST" && body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val bytes = stream?.use { input ->
                ByteArrayOutputStream().also { input.copyTo(it) }.toByteArray()
            } ?: ByteArray(0)
            TrackResponse(code, connection.responseMessage ?: "", bytes)
        } catch (e: Exception) {
            s_2.e().d("HttpsURLConnectionNetwork", "Request error $e, url = ${getTrackRequest().getUrl()}", e)
            TrackResponse(400, e.message ?: "", ByteArray(0))
        } finally {
            connection?.disconnect()
        }
    }
}
