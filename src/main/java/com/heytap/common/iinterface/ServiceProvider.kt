/*
 * Registry that stores, checks for, and fetches services, keyed by their Class.
 */
package com.heytap.common.iinterface

interface ServiceProvider {

    fun <T> registerService(type: Class<T>, service: T)

    fun <T> containService(type: Class<T>): Boolean

    fun <T> getService(type: Class<T>): T

}
