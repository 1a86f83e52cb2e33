// Stand-in for the phone maker's cloud config library's (tangramconfig) error subscriber: a subscriber that is
// told of a stream's error (the library's Subscriber extends it).
package com.heytap.nearx.tangramconfig.observable

interface OnErrorSubscriber {
    fun onError(e: Throwable)
}
