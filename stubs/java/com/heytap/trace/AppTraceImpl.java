// Stand-in for the phone maker's network trace SDK (com.heytap.trace): the tracer. The trace
// service is not on this machine: finished segments are kept in memory (the latest 100), where a
// run or a test reads them.
package com.heytap.trace;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class AppTraceImpl implements IAppTrace {
    private static final int KEEP = 100;

    private final TraceSettingStore settings;
    private final Deque<TraceSegment> uploaded = new ArrayDeque<>();

    public AppTraceImpl(TraceSettingStore settings) {
        this.settings = settings;
    }

    @Override
    public Integer getSamplingRatio() {
        return settings != null ? settings.getSamplingRatio() : 0;
    }

    @Override
    public void uploadTrace(TraceSegment segment) {
        synchronized (uploaded) {
            uploaded.addLast(segment);
            while (uploaded.size() > KEEP) {
                uploaded.removeFirst();
            }
        }
    }

    public List<TraceSegment> getUploadedTraces() {
        synchronized (uploaded) {
            return new ArrayList<>(uploaded);
        }
    }
}
