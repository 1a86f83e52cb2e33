/*
 * Keeps one instance per process, which starts a single position lookup for each requestLocation
 * call. Listeners waiting for an answer sit in a thread-safe list. A reply is passed on only while
 * its listener is still listed, and once the listener is removed, later replies for it are
 * dropped.
 */
package com.coloros.melrelio.map.data

import android.content.Context
import com.coloros.melrelio.map.vm.FenceSetRepository
import com.coloros.melrelio.map.vm.MapDataListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Asks once for this phone's own position (through FenceSetRepository.acquireLocation) and hands it
 * to the callback unless the callback was removed in the meantime.
 */
class LocationManager private constructor(context: Context) {

    /**
     * The application context is kept, so the long-lived singleton holds no Activity.
     */
    private val appContext = context.applicationContext
    private val callbacks = CopyOnWriteArrayList<MapDataListener>()

    fun requestLocation(callback: MapDataListener) {
        callbacks.add(callback)
        // GlobalScope is not tied to the caller's lifecycle. removeLocationCallback stops
        // delivery, but the lookup itself still runs.
        GlobalScope.launch(Dispatchers.IO) {
            FenceSetRepository.getInstance(appContext).acquireLocation(object : MapDataListener {
                override fun onMapUpdated(data: MapData?, status: Boolean) {
                    // remove returns true once per add, so a listener added once hears at most one
                    // result, even if acquireLocation replies more than once.
                    if (callbacks.remove(callback)) {
                        callback.onMapUpdated(data, status)
                    }
                }
            }, true, null, 1)
        }
    }

    fun removeLocationCallback(callback: MapDataListener) {
        callbacks.remove(callback)
    }

    companion object {
        @Volatile
        private var instance: LocationManager? = null

        @JvmStatic
        fun getInstance(context: Context): LocationManager =
            instance ?: synchronized(this) {
                instance ?: LocationManager(context).also { instance = it }
            }
    }
}
