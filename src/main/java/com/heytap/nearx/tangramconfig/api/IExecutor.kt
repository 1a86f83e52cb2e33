/*
 * Runs work synchronously through execute() or asynchronously through enqueue(), and supports
 * cancel and executed checks.
 */
package com.heytap.nearx.tangramconfig.api

import java.io.IOException

interface IExecutor<In, Out> {


    @Throws(IOException::class)
    fun execute(): Out

    fun enqueue(callback: Callback<Out>)

    fun isExecuted(): Boolean

    fun cancel()

}
