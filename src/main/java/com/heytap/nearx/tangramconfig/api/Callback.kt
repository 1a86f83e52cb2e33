/*
 * Receives the outcome of async work: either the result value or the failure.
 */
package com.heytap.nearx.tangramconfig.api

interface Callback<Out> {
    fun onResult(result: Out)

    fun onFailure(error: Throwable)
}
