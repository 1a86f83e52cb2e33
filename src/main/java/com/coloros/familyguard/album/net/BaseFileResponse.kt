package com.coloros.familyguard.album.net

import androidx.annotation.Keep

/**
 * The cloud file server's reply envelope: code 100000 is success (see isSuccessCode), errmsg tells
 * why not, data is the payload.
 */
@Keep
data class BaseFileResponse<out T>(
    val data: T?,
    val code: Int,
    val errmsg: String?
)
