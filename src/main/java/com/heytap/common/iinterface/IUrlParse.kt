/*
 * Parses a full URL into a nullable UrlInfo, and tests whether a host is an IP address.
 */
package com.heytap.common.iinterface

import com.heytap.common.bean.UrlInfo

interface IUrlParse {

    fun parse(fullUrl: String): UrlInfo?

    fun verifyAsIpAddress(host: String): Boolean

}
