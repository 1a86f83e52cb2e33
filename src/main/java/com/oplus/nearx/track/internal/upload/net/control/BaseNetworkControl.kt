/*
 * Base for track upload transports. It holds the TrackRequest and turns its URL and query
 * parameters into a java.net.URL that subclasses send.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.common.content.SafeRunner
import com.oplus.nearx.track.internal.utils.LogHelper
import request.TrackRequest
import java.net.MalformedURLException
import java.net.URL

internal abstract class BaseNetworkControl(
    private val createTime: Long,
    private val trackRequest: TrackRequest
) : NetworkControl {

    @Throws(MalformedURLException::class)
    protected fun buildUrl(): URL {
        var url = trackRequest.getUrl()
        var spe = "?"
        if (url.contains("?")) {
            spe = "&"
        }

        // Parameters are added in map iteration order, as given, with no encoding; e.g. "h/p?a=1"
        // with {b=2} becomes "h/p?a=1&b=2", and "h/p" becomes "h/p?b=2".
        for ((k, v) in trackRequest.getUrlParams()) {
            url += spe + k + "=" + v
            spe = "&"
        }
        return URL(url).also {
            SafeRunner.runBlock {
                LogHelper.getLogger().debug("TrackUpload", "sendRequest url=[$it]")
            }
        }
    }


    protected fun getTrackRequest(): TrackRequest {
        return trackRequest
    }
}
