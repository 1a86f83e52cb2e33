/*
 * Holds one enum instance that caches a VAID string and supplies an OkHttp interceptor that copies
 * it into a clientVaId request header. initHeaderParams must run before requests for the header to
 * appear; until then, or while the value is empty, requests pass through unchanged.
 */
package com.coloros.familyguard.network.request.impl;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.melrelio.common.openid.OpenIdManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc:consume  request header 处理
 */
public enum BaseHeaderManager {

    /**
     * 单例 INSTANCE
     */
    INSTANCE;

    private final static String CLIENT_VAID = "clientVaId";
    private String mVaid;

    /**
     * 共有请求头拦截器
     *
     * @return 拦截器
     */
    public Interceptor getHeaderInterceptor() {
        // The interceptor reads mVaid on every request, not when it is created, so a value set
        // later by initHeaderParams still applies to interceptors handed out earlier.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();
                if (!TextUtils.isEmpty(mVaid)) {
                    // OkHttp's header() replaces any existing clientVaId value rather than adding
                    // a second one.
                    builder.header(CLIENT_VAID, mVaid);
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        };
    }

    public void initHeaderParams(Context context) {
        // Overwrites any earlier value, so calling this again changes the header sent on later
        // requests.
        mVaid = OpenIdManager.INSTANCE.getVaid(true);
    }
}
