/*
 * Declares a single Retrofit GET that takes a full URL plus a pre-encoded query map and emits the
 * raw response body as an RxJava Observable.
 */
package com.coloros.melrelio.map.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AmapStaticMapService {
    /**
     * 通用静态图获取
     */
    @GET
    io.reactivex.rxjava3.core.Observable<ResponseBody> queryStaticMap(@Url String url, @QueryMap(encoded = true) Map<String, Object> queries);
}
