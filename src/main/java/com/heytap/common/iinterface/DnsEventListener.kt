/*
 * Callback contract notified when a host's unit, a host's IP list, or the white list changes; each
 * value may be null.
 */
package com.heytap.common.iinterface

interface DnsEventListener {
    fun notifyDnUnitChange(host: String, dnUnit: String?)

    fun notifyIPListChange(host: String, ips: List<String>?)

    fun notifyWhiteListChange(whiteList: List<String>?)
}
