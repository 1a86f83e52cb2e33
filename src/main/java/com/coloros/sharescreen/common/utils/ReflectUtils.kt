/*
 * Reads static fields by reflection, given either a Class or a class name, and turns every failure
 * into a logged null.
 */
package com.coloros.sharescreen.common.utils

object ReflectUtils {
    @JvmStatic
    fun getStaticFieldValue(clazz: Class<*>, fieldName: String?): Any? {
        try {
            val field = clazz.getDeclaredField(fieldName ?: "")
            field.isAccessible = true
            // A null result means either a failure or a field that holds null, and callers cannot
            // tell the two apart.
            return field[null]
        } catch (e: Exception) {
            LogUtils.error("ReflectUtils", "e = $e")
        }
        return null
    }

    @JvmStatic
    fun getStaticFieldValueByName(className: String?, fieldName: String?): Any? {
        try {
            return getStaticFieldValue(Class.forName(className ?: ""), fieldName)
        } catch (e: Exception) {
            LogUtils.error("ReflectUtils", "e = $e")
        }
        return null
    }
}
