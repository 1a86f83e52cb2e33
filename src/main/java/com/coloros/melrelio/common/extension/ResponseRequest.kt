package com.coloros.melrelio.common.extension

import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response

/**
 * Hands a server answer to one of five callbacks. A failed HTTP exchange goes to onHttpFailure with
 * the response and its message; a missing body to onNoBody with the response and its HTTP code; a
 * business success (code 0) to onSuccess with the envelope; any other business code to
 * onBusinessFailure with the envelope, its code and message; an exception thrown by a callback to
 * onException with its message.
 */
suspend fun <T> Response<BaseResponse<T>>.request2(
    onSuccess: suspend (BaseResponse<T>) -> Unit,
    onBusinessFailure: suspend (BaseResponse<T>, Int, String?) -> Unit,
    onHttpFailure: suspend (Response<BaseResponse<T>>, String?) -> Unit,
    onNoBody: suspend (Response<BaseResponse<T>>, Int) -> Unit,
    onException: suspend (Exception, String?) -> Unit
) {
    try {
        if (!isSuccessful) {
            onHttpFailure(this, message())
            return
        }
        val body = body()
        when {
            body == null -> onNoBody(this, code())
            body.isSuccess() -> onSuccess(body)
            else -> onBusinessFailure(body, body.code, body.message)
        }
    } catch (e: Exception) {
        onException(e, e.message)
    }
}
