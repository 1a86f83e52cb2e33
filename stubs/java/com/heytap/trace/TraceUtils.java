// Stand-in for the phone maker's network trace SDK (com.heytap.trace): names a request for
// tracing and decides, by the sampling ratio, whether it is traced.
package com.heytap.trace;

import java.net.URI;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class TraceUtils {
    private TraceUtils() {
    }

    /** "METHOD host/path" of the request; the Host header wins over the URL's host. */
    public static String getMethodName(String url, String method, String host) {
        String path = "";
        String urlHost = "";
        try {
            URI uri = URI.create(url);
            path = uri.getPath() != null ? uri.getPath() : "";
            urlHost = uri.getHost() != null ? uri.getHost() : "";
        } catch (IllegalArgumentException e) {
            path = url;
        }
        String h = host != null && !host.isEmpty() ? host : urlHost;
        return method + " " + h + path;
    }

    /** A new segment when this request falls within the sampling ratio (percent), else null. */
    public static TraceSegment buildTraceSegment(String methodName, Integer samplingRatio) {
        if (samplingRatio == null || samplingRatio <= 0) {
            return null;
        }
        if (samplingRatio < 100 && ThreadLocalRandom.current().nextInt(100) >= samplingRatio) {
            return null;
        }
        TraceSegment segment = new TraceSegment();
        segment.traceId = UUID.randomUUID().toString().replace("-", "");
        segment.level = "0";
        segment.methodName = methodName;
        segment.startTime = System.currentTimeMillis();
        return segment;
    }
}
