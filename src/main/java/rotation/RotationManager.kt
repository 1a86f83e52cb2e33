/*
 * Relays display rotation changes from the window manager to one listener at a time.
 * registerWatcher stores the listener and then registers a binder watcher through
 * WindowManagerProxy; removeWatcher clears the listener and then unregisters. The listener is read
 * and written only under this instance's lock, because watcher callbacks arrive on a binder
 * thread.
 */
package rotation

import android.view.IRotationWatcher
import com.coloros.sharescreen.common.utils.LogUtils

class RotationManager {
    private var listener: OnRotationListener? = null

    private val windowManagerProxy = WindowManagerProxy()
    private val rotationWatcher = object : IRotationWatcher.Stub() {
        override fun onRotationChanged(rotation: Int) {
            synchronized(this@RotationManager) {
                LogUtils.v(TAG, "getWindowManager Rotation:$rotation")
                listener?.onRotationChanged(rotation)
            }
        }
    }

    /**
     * Because the listener is set before registering, the first callback can already reach it. A
     * second call replaces the listener and registers the same watcher again.
     */
    fun registerWatcher(rl: OnRotationListener) {
        LogUtils.v(TAG, "registerWatcher:")
        synchronized(this) { listener = rl }
        windowManagerProxy.registerRotationWatcher(rotationWatcher)
    }

    fun removeWatcher() {
        LogUtils.v(TAG, "removeWatcher:")
        // The listener is cleared first, so a callback that arrives during unregistering does
        // nothing.
        synchronized(this) { listener = null }
        windowManagerProxy.unregisterRotationWatcher(rotationWatcher)
    }

    interface OnRotationListener {
        fun onRotationChanged(rotation: Int)
    }

    companion object {
        private const val TAG = "RotationManager"
    }
}
