/*
 * Holds a mutable map of string query pairs plus an optional default value, and appendParam adds
 * an entry or replaces the one under an existing key.
 */
package com.heytap.baselib.cloudctrl.bean

data class EntityQueryParams(val queryMap: MutableMap<String, String> = mutableMapOf(), var defaultValue: Any? = null) {

    fun appendParam(key: String, value: String) {
        queryMap.put(key, value)
    }
}
