/*
 * Controller combining stat and exception handling with a debug flag, a class-keyed component
 * registry and an item-check callback.
 */
package com.heytap.nearx.tangramconfig.api

interface ICloudConfigCtrl : StatHandler, ExceptionHandler {

    fun debuggable(): Boolean

    fun <T> getComponent(clazz: Class<T>): T?

    fun <T> regComponent(clazz: Class<T>, component: T)

    fun onConfigItemChecked(result: Int, product: String, version: Int)
}
