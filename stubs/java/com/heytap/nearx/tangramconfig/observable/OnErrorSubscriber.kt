// Stand-in for the phone maker's cloud config library (tangramconfig): a subscriber that is told of
// a stream's error (the tree's Subscriber extends it).
package com.heytap.nearx.tangramconfig.observable

interface OnErrorSubscriber {
    fun onError(e: Throwable)
}
