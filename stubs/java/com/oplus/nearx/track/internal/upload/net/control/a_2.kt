// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// the network control that sends one upload request and hands back its answer (app/network/track's
// TrackNetworkFactory hands one out); the SDK's NetworkControl is this type.
package com.oplus.nearx.track.internal.upload.net.control

import request.TrackResponse

interface a_2 {
    fun sendRequest(): TrackResponse
}
