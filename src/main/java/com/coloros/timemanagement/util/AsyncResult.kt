/*
 * Wraps an asynchronous outcome as Success (status 1, with a value), Empty (status 0) or Failure
 * (status 2, with an error and an optional value).
 */
package com.coloros.timemanagement.util

sealed class AsyncResult<T>(
    private val value: T?,
    val status: Int,
    private val error: Exception? = null
) {
    class Success<T>(value: T) : AsyncResult<T>(value, 1, null)
    class Empty<T> : AsyncResult<T>(null, 0, null)
    class Failure<T>(error: Exception?, value: T? = null) : AsyncResult<T>(value, 2, error)

    companion object
}
