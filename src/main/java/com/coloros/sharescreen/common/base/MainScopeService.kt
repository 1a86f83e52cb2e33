/*
 * Service that acts as a main-thread coroutine scope through MainScope's context.
 */
package com.coloros.sharescreen.common.base

import android.app.Service
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class MainScopeService : Service(), CoroutineScope {

    private val scope = MainScope()

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine started in this scope once the service is destroyed.
        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
