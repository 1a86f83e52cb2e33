package app.power

import android.content.Context
import android.os.PowerManager
import com.coloros.sharescreen.common.base.BaseApplication

/**
 * The wake locks of an incoming share request: the CPU stays up while the request waits, and the
 * screen is woken and kept on while the request rings. Each lock is taken with a timeout, so a
 * missed release can't hold the phone awake for long.
 */
class PowerManagerHelper private constructor() {
    private val powerManager: PowerManager
        get() = BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager

    private var partialLock: PowerManager.WakeLock? = null
    private var screenLock: PowerManager.WakeLock? = null

    /** Keeps the CPU running for up to [timeout] ms. */
    @Synchronized
    fun acquirePartial(timeout: Long) {
        val lock = partialLock ?: powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "$TAG:partial").also {
            it.setReferenceCounted(false)
            partialLock = it
        }
        lock.acquire(timeout)
    }

    /** Turns the screen on and keeps it on for up to [timeout] ms. */
    @Suppress("DEPRECATION")
    @Synchronized
    fun acquire(timeout: Long) {
        val lock = screenLock ?: powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "$TAG:screen"
        ).also {
            it.setReferenceCounted(false)
            screenLock = it
        }
        lock.acquire(timeout)
    }

    /** Lets go of both locks. */
    @Synchronized
    fun release3() {
        partialLock?.takeIf { it.isHeld }?.release()
        screenLock?.takeIf { it.isHeld }?.release()
    }

    companion object {
        private const val TAG = "ShareScreen"

        private val helper by lazy { PowerManagerHelper() }

        @JvmStatic
        fun getInstance(): PowerManagerHelper = helper
    }
}
