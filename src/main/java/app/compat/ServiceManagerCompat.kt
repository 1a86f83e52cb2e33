/*
 * Looks up a system service binder by name through reflection on the platform's hidden
 * service-manager class, returning null instead of throwing when the class, the method or the
 * service is unavailable.
 */
package app.compat

import android.annotation.SuppressLint
import android.os.IBinder
import com.coloros.sharescreen.common.utils.LogUtils

object ServiceManagerCompat {
    // BEGIN_INCLUDE(service_manager)
    // 通过ServiceManager获取IBinder实例
    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")
    fun getService(serviceName: String): IBinder? {
        try {
            val serviceManagerClazz = Class.forName("android.os.ServiceManager");
            // 通过getService()方法获取IBinder
            val getServiceMethod = serviceManagerClazz
                .getDeclaredMethod("getService", String::class.java);
            LogUtils.logDebug(
                "ServiceManagerCompat",
                "getServiceFromServiceManager() getServiceMethod=$getServiceMethod"
            )

            // The method is static, so the receiver is null; a missing service yields null, which
            // the type check below turns into a null return, as does any caught reflection
            // failure.
            val iBinder = getServiceMethod.invoke(null, serviceName);
            LogUtils.logDebug(
                "ServiceManagerCompat",
                "getServiceFromServiceManager() iBinder=$iBinder"
            )

            if (iBinder is IBinder) {
                return iBinder
            }
        } catch (e: Exception) {
            LogUtils.logError("ServiceManagerCompat", "getServiceFromServiceManager() $e")
        }
        return null
    }
    // END_INCLUDE(service_manager)
}
