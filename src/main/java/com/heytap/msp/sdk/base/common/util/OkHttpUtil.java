/*
 * Sends asynchronous HTTP POST and GET requests through one shared OkHttp client, and reports
 * whether a URL is already pending in that client. Every request goes through the single static
 * client, so its dispatcher holds every call made here, and that is what lets the queue check see
 * them.
 */
package com.heytap.msp.sdk.base.common.util;

import com.heytap.msp.sdk.base.common.log.MspLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * okhttp工具类
 */
public class OkHttpUtil {

    private static final String TAG = OkHttpUtil.class.getSimpleName();

    /**
     * The pool keeps at most five idle connections and drops each one after five idle seconds.
     * Being static and final, the client is built once when the class loads and is reused by every
     * call.
     */
    private static final OkHttpClient M_OKHTTP_CLIENT =
            new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS))
                    .build();

    public static OkHttpClient get() {
        return M_OKHTTP_CLIENT;
    }

    /**
     * 异步post请求
     *
     * @param actionUrl 请求url
     * @param jsonParams json格式请求参数
     * @param callback 异步回调
     */
    public static void doPostAsync(String actionUrl, String jsonParams, Callback callback) {
        MspLog.d(TAG, "doPostAsync() url:" + SensitiveInfoUtils.getNewUrl(actionUrl));
        HttpUrl httpUrl = HttpUrl.parse(actionUrl);
        // HttpUrl.parse returns null for malformed or non-http(s) URLs; the callback then fails at
        // once on the calling thread with a null Call, so callbacks must not rely on the Call
        // argument.
        if (null == httpUrl) {
            MspLog.e(TAG, "doPostAsync() url not acceptable ");
            callback.onFailure(null, new IOException("url not acceptable"));
            return;
        }
        // The body is created with no media type, so the JSON content type comes only from the
        // header added below.
        RequestBody body = RequestBody.create(null, jsonParams.getBytes());
        Request request =
                new Request.Builder()
                        .url(actionUrl)
                        .post(body)
                        .addHeader("Content-Type", "application/json")
                        .build();
        // enqueue returns immediately; the response or IO failure is delivered later on an OkHttp
        // dispatcher thread.
        M_OKHTTP_CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * 异步get请求
     */
    public static void doGetAsync(String url, Callback callback) {
        MspLog.d(TAG, "doGetAsync() url:" + SensitiveInfoUtils.getNewUrl(url));
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (null == httpUrl) {
            MspLog.w(TAG, "doGetAsync() url not acceptable");
            callback.onFailure(null, new IOException("url not acceptable"));
            return;
        }
        Request request =
                new Request.Builder()
                        .url(url)
                        .get()
                        .addHeader("Content-Type", "application/json")
                        .build();
        M_OKHTTP_CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * 判断OkHttpClient call队列中是否已经存在相同请求的url
     */
    public static boolean isUrlInCallQueue(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (null == httpUrl) {
            return false;
        }

        boolean isContainUrl = false;
        // Running and queued calls are merged, so a request counts as present whether it has
        // started or is still waiting for a slot.
        List<Call> runningCalls = M_OKHTTP_CLIENT.dispatcher().runningCalls();
        List<Call> queuedCalls = M_OKHTTP_CLIENT.dispatcher().queuedCalls();
        List<Call> allCalls = new ArrayList<>(runningCalls.size() + queuedCalls.size());
        allCalls.addAll(runningCalls);
        allCalls.addAll(queuedCalls);
        if (!allCalls.isEmpty()) {
            for (Call call : allCalls) {
                Request request = call.request();
                if (request != null && httpUrl.equals(request.url())) {
                    isContainUrl = true;
                    break;
                }
            }
        }
        return isContainUrl;
    }
}
