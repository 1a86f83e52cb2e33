/*
 * Callback contract that receives a per-domain result as a map of string keys to string values.
 */
package com.heytap.common.iinterface

interface DetectListener {
    fun onResult(domain: String, result: Map<String, String>)

}
