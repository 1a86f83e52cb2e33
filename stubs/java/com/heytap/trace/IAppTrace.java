// Stand-in for the phone maker's network trace SDK (com.heytap.trace): the app's tracer: its
// sampling ratio (percent of requests traced) and the sink of finished segments.
package com.heytap.trace;

public interface IAppTrace {
    Integer getSamplingRatio();

    void uploadTrace(TraceSegment segment);
}
