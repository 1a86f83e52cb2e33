/*
 * Exposes device facts such as carrier, model, brand, network connection and storage mount state.
 */
package com.heytap.common.iinterface

interface IDevice {

    fun adg(): String

    fun getUUIDHashCode(): String

    fun getCarrierName(): String

    fun model(): String

    fun brand(): String

    fun isConnectNet(): Boolean

    fun isExternalStorageMediaMounted(): Boolean

    /**
     * Takes a function that produces a String, not a String value.
     */
    fun setTapGlsbKey(function: () -> String)
}
