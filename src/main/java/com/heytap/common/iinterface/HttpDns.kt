/*
 * Contract for an HTTP DNS component that manages per-host unit sets and IP lists, retry limits, a
 * white list, and the reporting of response and connect outcomes; most methods are keyed by the
 * host string.
 */
package com.heytap.common.iinterface

interface HttpDns {

    fun refreshDnUnitSet(host: String, force: Boolean): Boolean

    fun getDnUnitSet(host: String): String?

    fun markResponseResult(
        host: String,
        responseCode: Int? = null,
        ip: String,
        isSuccess: Boolean,
        msg: String?
    )


    /**
     * Unlike markResponseResult, this also receives the port and whether the target was given as
     * an IP.
     */
    fun reportConnectResult(
        host: String,
        ip: String,
        port: Int,
        isSuccess: Boolean,
        isIP: Boolean,
        msg: String?
    )


    /**
     * Returns a Boolean and takes an expiry as a Long, along with the IP and a formDns flag.
     */
    fun saveDnUnitSet(
        dnUnit: String,
        host: String,
        expire_time: Long,
        ip: String,
        formDns: Boolean
    ): Boolean


    fun updateDnsList(host: String, force: Boolean): Boolean

    fun getMaxRetryTime(host: String): Int


    fun refreshWhiteList(force: Boolean, async: Boolean): Boolean

    fun saveWhiteList(result: String)

    fun inWhiteList(host: String): Boolean



}
