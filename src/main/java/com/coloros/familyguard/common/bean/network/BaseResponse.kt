package com.coloros.familyguard.common.bean.network

/**
 * The envelope every server answer comes in: a business code (0 is success), its message and the
 * payload. httpCode is set only when an answer is made up from a failed HTTP exchange; traceId is
 * the server's id of the request, for the logs.
 */
open class BaseResponse<T>(
    var code: Int = -1,
    var message: String? = null,
    var data: T? = null
) {
    var httpCode: Int = 0

    var traceId: String? = null

    fun isSuccess(): Boolean = code == SUCCESS

    override fun toString(): String = "BaseResponse(code=$code, message=$message, data=$data)"

    companion object {
        const val SUCCESS = 0
    }
}
