/*
 * Wraps AlbumFileUtil.executors as a coroutine dispatcher, creating a new wrapper on each
 * invocation.
 */
package com.coloros.melrelio.album

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

internal object PreDecodeDispatcher : () -> ExecutorCoroutineDispatcher {

    override fun invoke(): ExecutorCoroutineDispatcher =
        AlbumFileUtil.executors.asCoroutineDispatcher()
}
