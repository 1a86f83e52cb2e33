/*
 * Obtains the device OUID, preferring IdentifierSdkBridge when it reports support and otherwise
 * calling getOUID on an IdProviderImpl instance created by reflection. initSdk must run before
 * getOuid so that the bridge is initialised and the reflected instance and methods are stored in
 * this object's fields; clearSdk releases the bridge afterwards. Reflection failures are only
 * logged and leave the fields null, in which case the fallback path returns null.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import androidx.annotation.WorkerThread
import identifier.IdentifierSdkBridge
import java.lang.reflect.Method
import log.AppLogger

/**
 * 通过反射调用IdProviderImpl获取OUID
 */
object IdentifierHelper {

    private var idProviderClass: Class<*>? = null
    private var idProviderInstance: Any? = null
    private var vaidMethod: Method? = null
    private var ouidMethod: Method? = null

    @WorkerThread
    fun clearSdk(context: Context) {
        AppLogger.debug("IdentifierManager", "clearSdk")
        IdentifierSdkBridge.clear(context)
    }

    /**
     * Returns null instead of throwing when the instance or method is missing or the call fails. A
     * non-String result also ends in the catch, because the cast throws.
     */
    private fun invokeMethod(context: Context, method: Method?): String? {
        val ret: String?
        ret = if (idProviderInstance != null && method != null) {
            try {
                method.invoke(idProviderInstance, context) as String?
            } catch (e: Exception) {
                AppLogger.error("IdentifierManager", "invokeMethod error: ${e.message}")
                null
            }
        } else {
            AppLogger.warn("IdentifierManager", "invokeMethod -> IdProviderImpl =  $idProviderInstance or method = $method is null!!")
            null
        }
        return ret
    }

    @WorkerThread
    fun getOuid(context: Context): String? {
        return if (IdentifierSdkBridge.isSupported()) {
            IdentifierSdkBridge.getOuid(context)
        } else {
            invokeMethod(context, ouidMethod)
        }
    }

    fun initSdk(context: Context) {
        AppLogger.debug("IdentifierManager", "initSdk")
        IdentifierSdkBridge.init(context)

        AppLogger.debug("IdentifierManager", "initInvokeMethod")
        try {
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl")
            idProviderInstance = idProviderClass?.newInstance()
            vaidMethod = idProviderClass?.getMethod("getVAID", Context::class.java)
            ouidMethod = idProviderClass?.getMethod("getOUID", Context::class.java)
        } catch (ex: Exception) {
            AppLogger.error("IdentifierManager", "initInvokeMethod error: ${ex.message}")
        }
    }
}
