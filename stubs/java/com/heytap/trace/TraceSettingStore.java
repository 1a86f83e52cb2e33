// Stand-in for the phone maker's network trace SDK (com.heytap.trace): where the tracer reads its
// sampling ratio (the cloud-controlled trace settings).
package com.heytap.trace;

public interface TraceSettingStore {
    int getSamplingRatio();
}
