/*
 * Retrofit GET to a URL the caller supplies. Because encoded is true, query entries are sent as
 * given, and the body comes back raw and unparsed.
 */
package com.coloros.melrelio.map.network

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RawApi {
    @GET
    suspend fun fetchByUrl(
        @Url url: String,
        @QueryMap(encoded = true) params: Map<String, Any>
    ): ResponseBody
}
