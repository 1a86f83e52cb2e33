/*
 * Registry of services keyed by class: check presence, fetch, or register.
 */
package com.heytap.nearx.tangramconfig.api

interface ServiceProvider {

    fun <T> containService(clazz: Class<T>): Boolean

    fun <T> getService(clazz: Class<T>): T

    fun <T> registerService(clazz: Class<T>, service: T)
}
