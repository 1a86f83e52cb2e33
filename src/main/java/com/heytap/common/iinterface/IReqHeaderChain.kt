/*
 * Supplies extra request headers for a domain as a map of header names to values.
 */
package com.heytap.common.iinterface

interface IReqHeaderChain {

    fun addRequestHeader(domain: String): Map<String, String>

}
