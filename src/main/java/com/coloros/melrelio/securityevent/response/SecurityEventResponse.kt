/*
 * Holds a response's numeric code, message text and untyped data payload.
 */
package com.coloros.melrelio.securityevent.response

data class SecurityEventResponse(val code: Int, val msg: String, val data: Any)
