/*
 * Helpers that turn Retrofit responses wrapping BaseResponse into callbacks, nullable or
 * placeholder results, failure logs, error toasts and retries. request and request2 check the HTTP
 * status first, then the body's business result, and fall back to onNoBody. parseResponse and
 * parseResponseOrEmpty instead return a BaseResponse, building one from the status code and
 * message when the HTTP call failed. tryCallMaxCount repeats a supplied call until one returns
 * business success or the attempt limit is reached.
 */
package com.coloros.familyguard.common.extension

import android.widget.Toast
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.delay
import retrofit2.Response

/**
 * @des 请求回调扩展
 */


private const val TAG = "FailResponse"

/** 请求失败返回（Http返回，非业务），Http返回状态码为 400～504 或 599 时统一归为请求失败*/
fun <T> Response<T>.isHttpError() =
    (this.code() in 400..504) || this.code() == 599

/** 请求失败log打印 */
fun <T> logFailResponse(request: String, response: BaseResponse<T>?) {
    // A null response counts as a failure and is logged with code=null and msg=null.
    if (response == null || !response.isSuccess()) {
        AppLog.i2(TAG, "$request fail: code=${response?.code} msg=${response?.message}")
    }
}

/**
 * 按响应结果分发回调：Http 失败、业务成功、业务失败；
 * 无响应体或对应回调为空时调用 onNoBody，出现异常时调用 onException
 * */
suspend fun <T> Response<BaseResponse<T>>.request(
    onSuccess: (suspend (T?) -> Unit)? = null,
    onBizError: (suspend (code: Int, message: String?, data: T?) -> Unit)? = null,
    onNoBody: (suspend () -> Unit)? = null,
    onHttpError: ((code: Int, message: String?) -> Unit)? = null,
    onException: ((Exception) -> Unit)? = null
){

    // Exceptions thrown by the callbacks themselves are also caught here and passed to
    // onException.
    try {
        if(!isSuccessful){
            onHttpError?.invoke(code(), message())
            return
        }

        val body = body()
        if(body != null){
            if(body.isSuccess()){
                // When the body is a business success but onSuccess is null, control falls through
                // to onNoBody.
                if(onSuccess != null){
                    onSuccess(body.data)
                    return
                }
            } else if(onBizError != null){
                onBizError.invoke(body.code, body.message, body.data)
                return
            }
        }

        // Reached for a null body, or when the callback matching the body's outcome was not
        // supplied.
        onNoBody?.invoke()

    }catch (e: Exception){
        onException?.invoke(e)
    }


}

/**
 * Http 非成功时构造带状态码和信息的 BaseResponse，并打印失败日志
 * */
fun <T> Response<BaseResponse<T>>.parseResponse(): BaseResponse<T>? {
    val response: BaseResponse<T>? = if (isSuccessful) {
        body()
    } else {
        // An HTTP failure becomes a BaseResponse with the status in code; a successful call with a
        // null body still returns null.
        BaseResponse<T>().also {
            it.code = code()
            it.message = message()
            it.data = null
        }
    }
    // The log line carries the request URL from the raw OkHttp response and is written only when
    // the result is null or not a business success.
    logFailResponse(raw().request.url.toString(), response)
    return response
}

/** The same, called with the response as its argument (as most callers call it). */
@JvmName("parseResponseOf")
fun <T> parseResponse(response: Response<BaseResponse<T>>): BaseResponse<T>? = response.parseResponse()

/**
 * Usage:
 * 功能 : 当Response body 为空，Http response 非成功时处理
 */
fun <T> Response<BaseResponse<T>>.parseResponseOrEmpty(): BaseResponse<T> {
    val response: BaseResponse<T>? = if (isSuccessful) {
        body()
    } else {
        null
    }
    var emptyResponse = response
    if (response == null) {
        // Unlike parseResponse, the HTTP status goes into httpCode and code is left as
        // constructed; this branch also covers a successful call whose body is null.
        emptyResponse = BaseResponse<T>().also {
            it.httpCode = code()
            it.message = message()
            it.data = null
        }
    }
    return emptyResponse!!
}

/**
 * 非 token 失效时弹出错误信息
 */
fun <T> showErrorToast(response: BaseResponse<T>?) {
    val errorCode = response?.code
    // The toast is skipped only for this code; any other non-null response, successful or not,
    // shows its message.
    val INVALID_TOKEN = 6000003
    if (response != null && errorCode != INVALID_TOKEN) {
        // TODO 自定义Toast
        Toast.makeText(BaseApplication.getAppContext(), response.message, Toast.LENGTH_SHORT).show()
    }
}

/**
 * 失败后重试，最多调用 maxCount 次，每次失败后等待 1 秒
 *
 */
suspend fun <T> tryCallMaxCount(maxCount: Int, handler: suspend () -> BaseResponse<T>?): T? {
    // Example with maxCount 3 and every call failing: handler runs three times, about three
    // seconds pass because the delay also follows the last attempt, and null is returned. A
    // maxCount of zero or less never calls handler.
    var count = 0
    while (count < maxCount) {
        val response = handler.invoke()
        //请求成功处理
        if (response != null && response.isSuccess()) {
            // The data of a successful response may itself be null, so a null result does not
            // always mean failure.
            return response.data
        }
        count++
        delay(1000)
    }
    return null
}

/**
 * 按响应结果分发回调，同 request：Http 失败交 onFailure，业务成功交 onSuccess，业务失败交
 * onBusinessFailure；无响应体或对应回调为空时调用 onNoBody，出现异常时调用 onException
 */
suspend fun <T> Response<BaseResponse<T>>.request2(
    onSuccess: (suspend (T?) -> Unit)? = null,
    onBusinessFailure: (suspend (code: Int, message: String?, data: T?) -> Unit)? = null,
    onNoBody: (suspend () -> Unit)? = null,
    onFailure: (suspend (code: Int, message: String?) -> Unit)? = null,
    onException: ((Exception) -> Unit)? = null
) {
    try {
        // Same flow as request, except that onFailure is a suspend function here.
        if (!isSuccessful) {
            onFailure?.invoke(code(), message())
            return
        }
        val body = body()
        if (body != null) {
            if (body.isSuccess()) {
                if (onSuccess != null) {
                    onSuccess(body.data)
                    return
                }
            } else if (onBusinessFailure != null) {
                onBusinessFailure(body.code, body.message, body.data)
                return
            }
        }
        onNoBody?.invoke()
    } catch (e: Exception) {
        onException?.invoke(e)
    }
}

/** request2 with the response as its first argument. */
@JvmName("request2Of")
suspend fun <T> request2(
    response: Response<BaseResponse<T>>,
    onSuccess: (suspend (T?) -> Unit)? = null,
    onBusinessFailure: (suspend (code: Int, message: String?, data: T?) -> Unit)? = null,
    onNoBody: (suspend () -> Unit)? = null,
    onFailure: (suspend (code: Int, message: String?) -> Unit)? = null,
    onException: ((Exception) -> Unit)? = null
) = response.request2(onSuccess, onBusinessFailure, onNoBody, onFailure, onException)
