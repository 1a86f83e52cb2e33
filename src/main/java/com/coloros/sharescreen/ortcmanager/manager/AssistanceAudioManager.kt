/*
 * Tracks the phone's audio outputs for a share-screen call and routes the call to one of them. The
 * constructor registers a device callback on the main looper and runs update once. Each added or
 * removed device runs update again, which rebuilds the device set, picks a device, sets
 * speakerphone and tells the listener only when the set or the choice differs. After release,
 * update returns at once.
 */
package com.coloros.sharescreen.ortcmanager.manager

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

/**
 * Audio routing of a share-screen call: which output devices are present (speaker, earpiece,
 * wired headset, Bluetooth headset) and which one the call uses. A Bluetooth headset wins over a
 * wired one, a wired one over the speaker. The listener hears of every change of the device set
 * or of the selected device, from creation until release.
 */
class AssistanceAudioManager private constructor(context: Context) {

    enum class AudioDevice {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    interface AudioDeviceListener {
        fun onAudioDevicesChanged(device: AudioDevice?, set: Set<AudioDevice>?)
    }

    private val appContext: Context = context.applicationContext ?: context
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Device callbacks run update on the main thread, but the first update in init runs on the
     * caller's thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AudioDeviceListener? = null
    private var devices: Set<AudioDevice> = emptySet()
    /**
     * NONE holds only until the first update in init, because update never chooses NONE or
     * EARPIECE.
     */
    private var selected: AudioDevice = AudioDevice.NONE
    private var released = false

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            update()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            update()
        }
    }

    init {
        audioManager.registerAudioDeviceCallback(deviceCallback, handler)
        update()
    }

    fun setDeviceListener(listener: AudioDeviceListener?) {
        this.listener = listener
        // Replays the current state at once, so a new listener need not wait for a device change.
        listener?.onAudioDevicesChanged(selected, devices)
    }

    fun getSelectedAudioDevice(): AudioDevice = selected

    fun getAudioDevices(): Set<AudioDevice> = devices

    fun release() {
        // A second call returns here, so the callback is unregistered only once.
        if (released) {
            return
        }
        released = true
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
        audioManager.isSpeakerphoneOn = false
        listener = null
    }

    private fun update() {
        if (released) {
            return
        }
        // Speaker is always listed, and earpiece only on devices with telephony, so the set is
        // never empty.
        val found = linkedSetOf(AudioDevice.SPEAKER_PHONE)
        if (appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            found.add(AudioDevice.EARPIECE)
        }
        for (info in audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            when (info.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET -> found.add(AudioDevice.WIRED_HEADSET)
                // Only SCO counts as Bluetooth; any other output type adds nothing.
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> found.add(AudioDevice.BLUETOOTH)
            }
        }
        val choice = when {
            AudioDevice.BLUETOOTH in found -> AudioDevice.BLUETOOTH
            AudioDevice.WIRED_HEADSET in found -> AudioDevice.WIRED_HEADSET
            else -> AudioDevice.SPEAKER_PHONE
        }
        // Applied on every update, even when nothing changed.
        audioManager.isSpeakerphoneOn = choice == AudioDevice.SPEAKER_PHONE
        // Plugging in a wired headset gives {SPEAKER_PHONE, EARPIECE, WIRED_HEADSET} with choice
        // WIRED_HEADSET. Speakerphone goes off and the listener is told once.
        if (found != devices || choice != selected) {
            devices = found
            selected = choice
            listener?.onAudioDevicesChanged(selected, devices)
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): AssistanceAudioManager = AssistanceAudioManager(context)
    }
}
