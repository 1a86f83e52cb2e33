/*
 * Exposes two process-wide service objects, an ORTC manager and a ringtone controller, each
 * created by reflection from a fully qualified class name. Each is built lazily on first access
 * and then reused. If the class cannot be loaded, built or cast, a default instance whose
 * interface methods do nothing stands in, so callers never receive null.
 */
package com.coloros.sharescreen.interfacemanager

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.ortc.IORTCManager
import com.coloros.sharescreen.interfacemanager.ringtone.RingtoneController

object InterfaceManager {
    val webrtcInterface: IORTCManager by lazy {
        instantiate(
            IORTCManager::class.java,
            "com.coloros.sharescreen.ortcmanager.manager.ORTCManagerImpl"
        ) ?: object : IORTCManager {}
    }

    val ringtoneController: RingtoneController by lazy {
        instantiate(
            RingtoneController::class.java,
            "com.coloros.sharescreen.statemanager.ringtone.RingtoneManager"
        ) ?: object : RingtoneController {}
    }

    /**
     * Loads the class through the application context's class loader and calls its public
     * no-argument constructor. It returns the result only if the result is an instance of type. It
     * returns null on a type mismatch or on any Exception, such as a missing class or constructor.
     * Errors such as LinkageError are not caught and propagate to the lazy initializer.
     */
    private fun <T : Any> instantiate(type: Class<T>, name: String): T? {
        try {
            val pathClassLoader = BaseApplication.getAppContext().classLoader
            val create = pathClassLoader.loadClass(name).getConstructor().newInstance()
            // This runtime check is what makes the unchecked cast below sound. A loaded class that
            // does not implement the interface falls through to null instead of failing later with
            // a ClassCastException.
            if (type.isInstance(create)) {
                @Suppress("UNCHECKED_CAST")
                return create as T
            }
        } catch (e: Exception) {
            LogUtils.e("StateManager", "newInstance failed $e")
        }
        return null
    }
}
