/*
 * One step of a cloud task, identified by configId, whose process() may return null.
 */
package com.heytap.nearx.tangramconfig.api

import java.io.IOException

interface ICloudStepTask<in In, out Out> {
    
    fun configId(): String
    
    @Throws(IOException::class)
    fun process(): Out?
}
