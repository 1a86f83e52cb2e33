/*
 * Adapts the httpdns IHttpHandler interface to OkHttp. doRequest builds a request from the
 * HttpRequest's URL, params and header map, runs it synchronously on the shared client, and wraps
 * the status, headers and fully read body into an HttpResponse. The two helpers convert headers
 * between OkHttp Headers and string maps. Failures in the call or the body read print a stack
 * trace and return null.
 */
package app.bridge;

import com.heytap.httpdns.webkit.extension.util.HttpRequest;
import com.heytap.httpdns.webkit.extension.util.HttpResponse;
import com.heytap.httpdns.webkit.extension.util.IHttpHandler;
import com.heytap.httpdns.webkit.extension.util.UrlBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callback.NoArgFunction;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpHandler implements IHttpHandler {
    /**
     * Shared by every request. Only the read timeout is set, to 3000 ms, so connect and write
     * timeouts keep OkHttp's defaults.
     */
    public OkHttpClient client = new OkHttpClient.Builder().readTimeout(3000, TimeUnit.MILLISECONDS).build();

    /**
     * OkHttp's get returns the last value for a name, so repeated headers such as two Set-Cookie
     * lines collapse into the last one.
     */
    public final Map<String, String> parseHeaders(Headers headers) {
        Map<String, String> map = new HashMap<String, String>();
        for (String name : headers.names()) {
            map.put(name, headers.get(name));
        }
        return map;
    }

    public final Headers buildHeaders(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();

        if (headers != null) {
            for (String key : headers.keySet()) {
                // Concatenating with the empty string turns a null map value into the text "null"
                // instead of failing on it.
                builder.add(key, "" + headers.get(key));
            }
        }

        return builder.build();
    }


    @Override
    public HttpResponse doRequest(final HttpRequest httpRequest) throws IOException {
        Request okRequest = new Request.Builder()
                .url(new UrlBuilder(httpRequest.getUrl()).addParam(httpRequest.getParams()).build())
                .headers(buildHeaders(httpRequest.getHeader()))
                .build();

        Response response;
        // A failed call yields null rather than propagating the IOException the signature
        // declares.
        try {
            response = client.newCall(okRequest).execute();
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        final Map<String, String> headers = parseHeaders(response.headers());

        final ResponseBody body = response.body();
        if (body != null) {
            final byte[] bytes;
            try {
                // The body is read fully here, which also closes it, so the bytes supplier below
                // hands back the same captured array on every call.
                bytes = body.bytes();
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // This is the length the body reports, which is -1 when unknown, so it can differ from
            // bytes.length.
            final long contentLength = body.contentLength();
            return new HttpResponse(response.code(), "",
                    headers,
                    new NoArgFunction<byte[]>() {
                        @Override
                        public byte[] invoke() {
                            return bytes;
                        }
                    },
                    new NoArgFunction<Long>() {
                        @Override
                        public Long invoke() {
                            return contentLength;
                        }
                    },
                    httpRequest.getConfigs());

        }
        else {
            // With no body, the suppliers report an empty array and a length of zero.
            return new HttpResponse(response.code(), "",
                    headers,
                    new NoArgFunction<byte[]>() {
                        @Override
                        public byte[] invoke() {
                            return new byte[0];
                        }
                    },
                    new NoArgFunction<Long>() {
                        @Override
                        public Long invoke() {
                            return 0L;
                        }
                    },
                    httpRequest.getConfigs());
        }
    }

}
