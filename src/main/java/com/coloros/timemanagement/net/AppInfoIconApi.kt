/*
 * Exposes a single, lazily created PUT client that sends a request body to a full URL chosen by
 * the caller.
 */
package com.coloros.timemanagement.net

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface AppInfoIconApi {
    companion object {
        /**
         * The first access builds the proxy, which also starts ApiClient's initialisation.
         */
        private val apiLazy = lazy {
            ApiClient.retrofit.create(AppInfoIconApi::class.java)
        }
        val api: AppInfoIconApi
            get() {
                return apiLazy.value
            }
    }

    @PUT
    suspend fun uploadIcon(@Url url: String, @Body body: RequestBody): Response<Unit>
}
