/*
 * Receives an unexpected exception together with a descriptive message.
 */
package com.heytap.nearx.tangramconfig.api

interface ExceptionHandler {

    fun onUnexpectedException(message: String, t: Throwable)
}
