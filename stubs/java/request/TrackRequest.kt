// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): an upload request as the SDK's network
// controls (internal.upload.net.control) send it: url and its query parameters, method, headers, body.
package request

class TrackRequest(
    private val url: String,
    private val method: String,
    private val headers: Map<String, String> = emptyMap(),
    private val urlParams: Map<String, String> = emptyMap(),
    private val body: ByteArray? = null
) {
    fun getUrl(): String = url

    fun getUrlParams(): Map<String, String> = urlParams

    fun getMethod(): String = method

    fun getHeaders(): Map<String, String> = headers

    fun getBody(): ByteArray? = body
}
