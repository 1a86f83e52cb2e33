// Stand-in for the phone maker's cloud config library (tangramconfig): a subscription that can be
// ended (the tree's RealSubscriber ends its own after the first value or error).
package com.heytap.nearx.tangramconfig.observable

interface Disposable {
    fun dispose()
}
