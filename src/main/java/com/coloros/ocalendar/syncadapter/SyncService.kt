package com.coloros.ocalendar.syncadapter

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Define a Service that returns an IBinder for the
 * sync adapter class, allowing the sync adapter framework to call
 * onPerformSync().
 */
class SyncService : Service() {
    companion object {
        // Storage for an instance of the sync adapter
        private var syncAdapter: SyncAdapter? = null

        // Object to use as a thread-safe lock
        private val lock = Any()
    }

    /*
     * Instantiate the sync adapter object.
     */
    override fun onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        synchronized(lock) {
            // The adapter lives in the companion, so it is built once per process and reused by
            // later onCreate calls on new service instances.
            if (syncAdapter == null) {
                // Application context is used because this static adapter can outlive the service
                // that created it.
                syncAdapter = SyncAdapter(applicationContext, true)
            }
        }
    }

    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    override fun onBind(intent: Intent): IBinder? {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return syncAdapter?.syncAdapterBinder
    }
}
