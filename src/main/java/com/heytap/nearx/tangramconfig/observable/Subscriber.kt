/*
 * Each subscriber is both a value callback and an error receiver.
 */
package com.heytap.nearx.tangramconfig.observable

interface Subscriber<in T> : OnErrorSubscriber, (T) -> Unit {
}
