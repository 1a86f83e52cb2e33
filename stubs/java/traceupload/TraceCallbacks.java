// Stand-in for the trace-log SDK's callbacks: upload results and the outcome of an upload check.
package traceupload;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

public final class TraceCallbacks {
    private TraceCallbacks() {
    }

    /** What an upload was for: business, task and the time window. */
    public static class ReportBody {
        public final String business;
        public final String task;
        public final long beginTime;
        public final long endTime;

        public ReportBody(String business, String task, long beginTime, long endTime) {
            this.business = business;
            this.task = task;
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return business + "/" + task + " [" + beginTime + ", " + endTime + "]";
        }
    }

    public interface ReportUploadListener {
        void onReporterSuccess(UploadResponse response);

        void onReporterFailed(String errorMsg, ReportBody reportBody);
    }

    public interface CheckUploadCallback {
        void onNeedUpload(UserTraceConfigDto dto);

        void onNoNeedUpload(String msg);
    }

    public interface CheckResultListener {
        void onCheckFailed(String errorMsg);

        void onCheckSuccess();
    }
}
