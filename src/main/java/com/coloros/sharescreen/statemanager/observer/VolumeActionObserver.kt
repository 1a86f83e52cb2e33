/*
 * Notifies VolumeActionListener instances when a volume entry in system settings changes. It
 * watches the Settings.System URI tree only while at least one listener is registered, and filters
 * each change by URI before notifying.
 */
package com.coloros.sharescreen.statemanager.observer

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings

import androidx.annotation.VisibleForTesting

import com.coloros.sharescreen.common.base.BaseApplication

/**
 * 监听音量变化
 */
object VolumeActionObserver :
    BaseActionObserver<VolumeActionObserver.VolumeActionListener>() {

    interface VolumeActionListener {
        fun onVolumeChanged(uri: Uri)
    }

    private val volumeObserver: ContentObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (uri == null || !uri.toString().contains("content://settings/system/volume")) {
                return
            }
            notifyListeners {
                onVolumeChanged(uri)
            }
        }
    }

    override fun startObserving() {
        // true includes descendant URIs such as the volume entries.
        contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true, volumeObserver
        )
    }

    override fun stopObserving() {
        contentResolver.unregisterContentObserver(volumeObserver)
    }

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val contentResolver: ContentResolver
        get() = BaseApplication.appContext.contentResolver
}
