/*
 * Sends a named method call carrying string payloads to the content provider at
 * WellBeingProviderUris.baseUri and returns its reply Bundle. callWellBeingProvider gets a client
 * through acquireContentProviderClient, builds the request Bundle, and releases the client in
 * every case.
 */
package com.coloros.timemanagement.data

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.util.WellBeingProviderUris

object WellBeingProvider {

    @JvmStatic
    fun callWellBeingProvider(
        context: Context,
        methodType: String,
        requestData: String?,
        requestMetaData: String?,
        requestScene: Int? = null
    ): Bundle? {
        AppLog.d("callWellBeingProvider method:$methodType $requestMetaData $requestData")
        var bundle: Bundle? = null
        var client: ContentProviderClient? = null
        try {
            client = acquireContentProviderClient(context, WellBeingProviderUris.baseUri)
            if (client != null) {
                val bd = Bundle()
                // request_scene is added only when a scene is given; both string keys are always
                // put, even when their values are null.
                requestScene?.let {
                    bd.putInt("request_scene", it)
                }
                bd.putCharSequence("request_data", requestData)
                bd.putCharSequence("request_meta_data", requestMetaData)
                // The result stays null when no client was obtained or the call throws, since
                // exceptions are only logged.
                bundle = client.call(methodType, "", bd)
            }

        } catch (e: Exception) {
            AppLog.e("callWellBeingProvider: $methodType, ${e.message}")
        } finally {
            client?.release()
        }

        return bundle
    }

    private fun acquireContentProviderClient(context: Context, uri: Uri?): ContentProviderClient? {
        val resolver = context.contentResolver
        var client: ContentProviderClient? = null
        try {
            // Uses an unstable client; a null uri makes the !! throw, which the general catch
            // turns into a null return.
            client = resolver.acquireUnstableContentProviderClient(uri!!)
        } catch (e: SecurityException) {
            AppLog.e("WellBeingProvider", "getContentProviderClient failed! exception: $e")
        } catch (e: Exception) {
            AppLog.e("WellBeingProvider", "getContentProviderClient failed! exception: $e")
        }
        return client
    }
}
