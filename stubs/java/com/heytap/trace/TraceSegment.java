// Stand-in for the phone maker's network trace SDK (com.heytap.trace): one traced request.
package com.heytap.trace;

public class TraceSegment {
    public String traceId;
    public String level;
    public String methodName;
    public long startTime;
    public long endTime;
    public String serverIp;
    public String status;
    public String errorMsg;

    @Override
    public String toString() {
        return "TraceSegment{traceId=" + traceId + ", level=" + level + ", method=" + methodName
                + ", start=" + startTime + ", end=" + endTime + ", serverIp=" + serverIp
                + ", status=" + status + ", error=" + errorMsg + "}";
    }
}
