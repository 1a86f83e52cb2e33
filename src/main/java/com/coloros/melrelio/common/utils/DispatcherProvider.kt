package com.coloros.melrelio.common.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that permission checks run on off the main thread (preference and database reads).
 */
object DispatcherProvider {
    fun background(): CoroutineDispatcher = Dispatchers.IO
}
