/*
 * Refetches fence sets when a guard-status unbind is signalled. The fetch runs either inside this
 * started service or directly from the caller. Each fetch gets its own single-thread dispatcher,
 * which is closed when the coroutine completes so the pool thread does not outlive the work.
 */
package com.coloros.melrelio.map.guarded

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.map.vm.FenceSetRepository
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class GuardStatusService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLog.d(TAG, "onStartCommand")
        when (intent?.action) {
            "coloros.melrelio.action.GUARD_STATUS_LOCATION_UNBIND" -> {
                // This creates a fresh one-thread pool for each request. Closing it in
                // invokeOnCompletion shuts the pool down whether the fetch finishes or fails.
                val dispatcher = createDispatcher()
                GlobalScope.launch(dispatcher) {
                    FenceSetRepository.getInstance(BaseApplication.appContext).fetchFenceSets()
                }.invokeOnCompletion { dispatcher.close() }
            }
        }
        // The fetch is launched asynchronously, so this returns before the refetch has finished.
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "FenceMap_GuardStatusService"

        /**
         * Each call creates a new executor, so callers must close the returned dispatcher or its
         * thread stays alive.
         */
        fun createDispatcher(): ExecutorCoroutineDispatcher {
            return Executors.newFixedThreadPool(1)
                .asCoroutineDispatcher()
        }

        /**
         * On S and above, the fetch runs in the caller's process and the service is never started.
         * Below S, the work is routed through onStartCommand, so the intent must carry the unbind
         * action or the service ignores it.
         */
        fun processGuardStatusUnbind(intent: Intent, context: Context) {
            if (OsUtils.isAboveS) {
                val dispatcher = createDispatcher()
                GlobalScope.launch(dispatcher) {
                    FenceSetRepository.getInstance(BaseApplication.appContext)
                        .fetchFenceSets()
                }.invokeOnCompletion { dispatcher.close() }
            } else {
                try {
                    context.startService(intent)
                } catch (e: Exception) {
                    AppLog.e(TAG, "start Service failed! ${e.message}")
                    val dispatcher = createDispatcher()
                    GlobalScope.launch(dispatcher) {
                        FenceSetRepository.getInstance(BaseApplication.appContext)
                            .fetchFenceSets()
                    }.invokeOnCompletion { dispatcher.close() }
                }
            }
        }
    }
}
