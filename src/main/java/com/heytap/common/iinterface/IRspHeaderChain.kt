/*
 * Handles a response header string, given a function that maps one string to another.
 */
package com.heytap.common.iinterface

interface IRspHeaderChain {


    fun handleRspHeader(header: String,function: (String) -> String)

}
