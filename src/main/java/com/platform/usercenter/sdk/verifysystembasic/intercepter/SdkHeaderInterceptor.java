/*
 * Adds region and brand headers to outgoing OkHttp requests when OpenSdkClient reports it is open,
 * then passes the request down the chain and inspects the response. All header values come from
 * OpenSdkClient, and if building them fails, the error is logged and the original request is sent
 * unchanged. After the response returns, the body is fully buffered when it is present and not
 * content-encoded, and its start is checked for text. Every path returns the response itself
 * without modifying it.
 */
package com.platform.usercenter.sdk.verifysystembasic.intercepter;

import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class SdkHeaderInterceptor implements Interceptor {
    /**
     * Fallback charset for when the response's Content-Type names none.
     */
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String TAG = "SdkHeaderInterceptor";
    private static final String X_CLIENT_COUNTRY = "X-Client-Country";
    private static final String EXT_MOBILE = "Ext-Mobile";
    private static final String X_BUSINESS_SYSTEM = "X-BusinessSystem";
    private static final String COUNTRY = "country";

    /**
     * Returns true for any Content-Encoding other than identity, compared case-insensitively (for
     * example gzip). A missing header gives false, so only bodies with no encoding or with
     * identity are inspected.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Guesses whether a body is text by sampling. It copies at most the first 64 bytes without
     * consuming the source buffer, decodes up to 16 UTF-8 code points, and rejects any control
     * character that is not whitespace, so a tab or newline passes but a NUL byte fails. An empty
     * buffer returns true.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the original buffer intact, so the response body can still be read
            // downstream.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //添加header
        try {
            // Headers are added only while OpenSdkClient is open; otherwise the request goes out
            // as the caller built it.
            if (OpenSdkClient.get().isOpen()) {
                String region = OpenSdkClient.get().getCurRegion();
                // set replaces any existing value of each header, so X-Client-Country and country
                // both carry the current region, and Ext-Mobile is derived from that same region.
                Headers infoHeader = request.headers().newBuilder().set(X_CLIENT_COUNTRY, region).set(EXT_MOBILE, createExtMobile(region, OpenSdkClient.get().isExp())).set(X_BUSINESS_SYSTEM, OpenSdkClient.get().getCurBrand()).set(COUNTRY, region).build();
                request = request.newBuilder().headers(infoHeader).build();
            }
        } catch (Exception e) {
            UCLogUtil.e(e);
        }

        long startNs = System.nanoTime();
        // proceed can throw an IOException, which is not caught here and passes to the caller.
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        response.code();
        response.message();
        Objects.toString(response.request().url());
        Headers headers = response.headers();
        int headerSize = headers.size();
        for (int i = 0; i < headerSize; i++) {
            headers.name(i);
            headers.value(i);
        }
        // Skips inspection for responses without a body and for encoded bodies, whose raw bytes
        // would not decode as text.
        if (HttpHeaders.hasBody(response) && !bodyEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            // Requests Long.MAX_VALUE bytes so the whole body is loaded into the source's buffer.
            // Reading that buffer afterwards through a copy does not consume the body for the
            // eventual reader.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e2) {
                    // An unsupported charset name in Content-Type ends inspection early but still
                    // returns the response.
                    return response;
                }
            }
            if (isPlaintext(buffer)) {
                buffer.size();
            } else {
                buffer.size();
                return response;
            }
        }
        request.toString();
        return response;
    }

    /**
     * Builds the Ext-Mobile value as three slashes, a flag digit, a slash and the region. The flag
     * is 0 when isExp is true and 1 otherwise, so region IN with isExp false gives ///1/IN.
     */
    private String createExtMobile(String region, boolean isExp) {
        //@ext-mobile 格式为 ///{isExp ? 0 : 1}/{region}
        if (isExp) {
            return "///" + "0" + "/" + region;
        }else {
            return "///" + "1" + "/" + region;
        }
    }
}
