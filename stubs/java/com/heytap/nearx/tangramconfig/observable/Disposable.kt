// Stand-in for the phone maker's cloud config library's (tangramconfig) disposable: a subscription that can be
// ended (the library's RealSubscriber ends its own after the first value or error).
package com.heytap.nearx.tangramconfig.observable

interface Disposable {
    fun dispose()
}
