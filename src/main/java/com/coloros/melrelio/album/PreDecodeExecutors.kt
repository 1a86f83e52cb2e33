/*
 * Creates a new fixed pool of eight threads on each invocation.
 */
package com.coloros.melrelio.album

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object PreDecodeExecutors : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newFixedThreadPool(8)

}
