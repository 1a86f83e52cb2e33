/*
 * Shared helpers for the file-service calls: fixed JSON media type and UTF-8 charset values, a
 * success check, response unwrapping for BaseFileResponse, and a bounded retry loop.
 * unwrapResponse uses isSuccessCode to decide when to log a failure.
 */
package com.coloros.familyguard.album.net

import com.coloros.melrelio.common.log.AppLog
import java.nio.charset.Charset
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Response

val jsonMediaType = "application/json; charset=UTF-8".toMediaType()

val utf8Charset: Charset = Charset.forName("UTF-8")

fun <T> BaseFileResponse<T>?.isSuccessCode(): Boolean {
    return this != null && code == 100000
}


/**
 * A non-2xx reply becomes a BaseFileResponse with no data plus the HTTP status and message, so
 * callers read one shape either way; a 2xx reply with no body stays null and is logged as a
 * failure.
 */
fun <T> Response<BaseFileResponse<T>>.unwrapResponse(): BaseFileResponse<T>? {
    val result: BaseFileResponse<T>? = if (this.isSuccessful) {
        this.body()
    } else {
        BaseFileResponse(null, this.code(), this.message())
    }
    if (!result.isSuccessCode()) {
        AppLog.i2(
            "FailAlbumResponse",
            "${this.raw().request.url} fail: code=${result?.code} msg=${result?.errmsg}"
        )
    }
    return result
}

/**
 * Runs block up to retryTimes times and returns the first non-null result that condition accepts,
 * waiting 1000 ms after each rejected try. For example, if the second try is accepted, block runs
 * twice with one delay between; retryTimes 0 returns null without calling block.
 */
suspend fun <RESULT> tryCallMaxTimes(
    retryTimes: Int,
    block: suspend () -> RESULT?,
    condition: ((RESULT?) -> Boolean)?
): RESULT? {
    for (i in 0 until retryTimes) {
        block().let {
            if (it != null && condition != null && condition(it)) {
                return it
            } else {
                delay(1000)
            }
        }
    }
    return null
}
