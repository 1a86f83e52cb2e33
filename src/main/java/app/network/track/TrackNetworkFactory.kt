/*
 * Picks the network control for a RequestFactory: OkHttpClientNetworkControl while useOkHttp is
 * true, otherwise HttpsURLConnectionNetworkControl, both given the same createTime and request.
 */
package app.network.track

import app.network.request.RequestFactory
import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import com.oplus.nearx.track.internal.upload.net.control.OkHttpClientNetworkControl
import com.oplus.nearx.track.internal.upload.net.control.a_2

/**
 * TrackNetworkFactory
 *
 */
object TrackNetworkFactory {

    /**
     * Private and starting true, so the OkHttp branch is taken unless this object changes it.
     */
    private var useOkHttp = true

    fun createNetworkControl(createTime: Long, trackRequest: RequestFactory): a_2 {
        return if (useOkHttp) {
            OkHttpClientNetworkControl(createTime, trackRequest)
        } else {
            HttpsURLConnectionNetworkControl(createTime, trackRequest)
        }
    }
}
