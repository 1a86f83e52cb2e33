/*
 * Like StatusReporter, but errors carry a nullable message and the related value.
 */
package com.coloros.timemanagement.net

interface ValueReporter<T> {
    suspend fun report(value: T)

    suspend fun reportError(code: Int, msg: String?, value: T?)
}
