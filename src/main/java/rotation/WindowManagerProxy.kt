/*
 * Reaches the system window manager through reflection, so rotation watchers can be added and
 * removed without compile-time access to IWindowManager. The binder interface is fetched once, at
 * construction, and kept in windowManager for both calls. A lookup failure becomes an
 * AssertionError that escapes the constructor, and with it RotationManager's constructor. Failures
 * during register or unregister are only logged.
 */
package rotation

import android.annotation.SuppressLint
import android.os.IBinder
import android.os.IInterface
import android.view.IRotationWatcher
import com.coloros.sharescreen.common.utils.LogUtils
import com.oplus.compat.os.ServiceManagerNative

@SuppressLint("PrivateApi")
class WindowManagerProxy {

    companion object {
        private const val TAG = "ServiceManager"
    }

    private val windowManager: IInterface = getServiceInterface("window",
        "android.view.IWindowManager")

    init {
        LogUtils.d(TAG, "manager = $windowManager")
    }

    /**
     * Gets the named binder from the service manager and converts it with the Stub class's static
     * asInterface. For "android.view.IWindowManager", the class loaded is
     * android.view.IWindowManager$Stub.
     */
    private fun getServiceInterface(serviceName: String, clazzName: String): IInterface {
        return try {
            val binder = ServiceManagerNative.getService(serviceName)
            LogUtils.d(TAG, "binder = $binder")
            val clazz = Class.forName("${clazzName}\$Stub")
            val method = clazz.getMethod("asInterface", IBinder::class.java)
            method.invoke(null, binder) as IInterface
        } catch (e: Exception) {
            throw AssertionError(e)
        }
    }

    fun registerRotationWatcher(watcher: IRotationWatcher) {
        try {
            val watcherCls = windowManager.javaClass
            try {
                // Tries the two-argument watchRotation first, passing 0 as the int. On
                // NoSuchMethodException it retries with the single-argument form. The returned
                // value is only logged.
                val method = watcherCls.getMethod("watchRotation", IRotationWatcher::class.java, Integer.TYPE)
                val rotation = method.invoke(windowManager, watcher, 0)
                LogUtils.d(TAG, "registerRotationWatcher ojb1= $rotation")
            } catch (e: NoSuchMethodException) {
                // fall back to the single-argument signature
                val method = watcherCls.getMethod("watchRotation", IRotationWatcher::class.java)
                val rotation = method.invoke(windowManager, watcher)
                LogUtils.d(TAG, "registerRotationWatcher ojb2= $rotation")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "e = ${e.message}")
        }
    }

    /**
     * Only the single-argument removeRotationWatcher is tried; other reflection errors fall to the
     * outer catch.
     */
    fun unregisterRotationWatcher(watcher: IRotationWatcher) {
        try {
            val watcherCls = windowManager.javaClass
            try {
                val method = watcherCls.getMethod("removeRotationWatcher", IRotationWatcher::class.java)
                method.invoke(windowManager, watcher)
            } catch (e: NoSuchMethodException) {
                // removeRotationWatcher is not available, so the watcher cannot be removed here
                LogUtils.e(TAG, "removeRotationWatcher not available")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "e = ${e.message}")
        }
    }
}
