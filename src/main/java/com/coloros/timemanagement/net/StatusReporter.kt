/*
 * Suspend callbacks that receive either a result or an error code with a message.
 */
package com.coloros.timemanagement.net

interface StatusReporter<T> {
    suspend fun report(value: T)

    suspend fun reportError(code: Int, msg: String)
}
