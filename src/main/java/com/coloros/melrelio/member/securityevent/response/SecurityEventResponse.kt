/*
 * Response envelope pairing a status code and message with an untyped payload.
 */
package com.coloros.melrelio.member.securityevent.response

import androidx.annotation.Keep

@Keep
data class SecurityEventResponse(
    /**数据标记码**/
    val code: Int,
    /**数据描述message**/
    val msg: String,
    /**数据主体**/
    val data: Any
)
