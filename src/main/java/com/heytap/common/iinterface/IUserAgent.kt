/*
 * Supplies a user agent string; IUserAgentKt uses it as a HeyCenter component.
 */
package com.heytap.common.iinterface

interface IUserAgent {
    fun userAgent(): String
}
