// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the answer to an upload request as the
// SDK's network controls hand it back (status code and message, body).
package request

class TrackResponse(
    private val code: Int,
    private val message: String,
    private val body: ByteArray
) {
    fun code(): Int = code

    fun message(): String = message

    fun bodyBytes(): ByteArray = body
}
