// Stand-in for the trace-log SDK's logger: prints to logcat, keeps daily log files under the log path,
// and uploads them through the app's IHttpDelegate when asked or when the check URL orders it.
// The service's base URL is read from the system property "tracelog.base.url" (placeholder by default).
package tracelog;

import android.content.Context;
import android.util.Log;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.LogClient;
import logging.LogPrinter;
import traceupload.IHttpDelegate;
import traceupload.TraceCallbacks;
import traceupload.UploadResponse;

public class TraceLogger implements LogClient {
    private static final long DAY = 24L * 3600 * 1000;

    private final Builder options;
    private final StringBuilder buffer = new StringBuilder();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private TraceCallbacks.ReportUploadListener reportUploadListener;
    private TraceCallbacks.CheckResultListener checkResultListener;

    private final LogPrinter printer = new LogPrinter() {
        @Override
        public void d(String tag, String message) {
            print(Log.DEBUG, "D", tag, message);
        }

        @Override
        public void i(String tag, String message) {
            print(Log.INFO, "I", tag, message);
        }

        @Override
        public void w(String tag, String message) {
            print(Log.WARN, "W", tag, message);
        }

        @Override
        public void e(String tag, String message) {
            print(Log.ERROR, "E", tag, message);
        }
    };

    private TraceLogger(Builder options) {
        this.options = options;
        new File(options.logPath).mkdirs();
        File[] old = new File(options.logPath).listFiles();
        long keepFrom = System.currentTimeMillis() - options.keepDays * DAY;
        if (old != null) {
            for (File f : old) {
                if (f.lastModified() < keepFrom) {
                    f.delete();
                }
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public LogPrinter getPrinter() {
        return printer;
    }

    // SDK levels: 1 verbose .. 5 error; a line is printed to logcat from consoleLevel up and kept in the file
    // from logLevel up (priority 2..6 in android.util.Log, one above the SDK's).
    private void print(int priority, String letter, String tag, String message) {
        if (priority - 1 >= options.consoleLevel) {
            Log.println(priority, tag, message);
        }
        if (priority - 1 >= options.logLevel) {
            synchronized (buffer) {
                buffer.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                        .append(' ').append(letter).append('/').append(tag).append(": ").append(message).append('\n');
            }
        }
    }

    private File todayFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(options.logPath, options.namePrefix + "_" + day + ".log");
    }

    public void flush(boolean sync) {
        Runnable write = () -> {
            String text;
            synchronized (buffer) {
                text = buffer.toString();
                buffer.setLength(0);
            }
            if (text.isEmpty()) {
                return;
            }
            try (FileWriter w = new FileWriter(todayFile(), true)) {
                w.write(text);
            } catch (IOException e) {
                Log.e("TraceLogger", "flush failed", e);
            }
        };
        if (sync) {
            write.run();
        } else {
            worker.execute(write);
        }
    }

    public void setReportUploadListener(TraceCallbacks.ReportUploadListener listener) {
        this.reportUploadListener = listener;
    }

    public void setCheckResultListener(TraceCallbacks.CheckResultListener listener) {
        this.checkResultListener = listener;
    }

    private static String baseUrl() {
        return System.getProperty("tracelog.base.url", "https://log.example");
    }

    public void upload(String business, String task, long beginTime, long endTime, boolean includeReport,
            String extra) {
        worker.execute(() -> doUpload(business, task, beginTime, endTime, includeReport));
    }

    public void userUpload(String business, String packageName, long beginTime, long endTime, boolean includeReport,
            String extra, String appId, String useCase, String appSecret) {
        worker.execute(() -> doUpload(business, useCase, beginTime, endTime, includeReport));
    }

    private void doUpload(String business, String task, long beginTime, long endTime, boolean includeReport) {
        flush(true);
        TraceCallbacks.ReportBody body = new TraceCallbacks.ReportBody(business, task, beginTime, endTime);
        File[] files = new File(options.logPath).listFiles();
        UploadResponse last = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.lastModified() >= beginTime && f.lastModified() <= endTime + DAY) {
                    last = options.httpDelegate.uploadFile(baseUrl() + "/upload?business=" + business + "&task="
                            + task + "&package=" + options.packageName, f);
                    if (last == null || last.statusCode / 100 != 2) {
                        if (reportUploadListener != null) {
                            reportUploadListener.onReporterFailed("upload of " + f.getName() + " failed", body);
                        }
                        return;
                    }
                }
            }
        }
        if (includeReport && last != null) {
            last = options.httpDelegate.uploadCode(baseUrl() + "/report?business=" + business + "&task=" + task);
        }
        if (reportUploadListener == null) {
            return;
        }
        if (last == null) {
            reportUploadListener.onReporterFailed("no log in the window", body);
        } else {
            reportUploadListener.onReporterSuccess(last);
        }
    }

    public void checkUpload(String business, String extra, TraceCallbacks.CheckUploadCallback callback) {
        worker.execute(() -> {
            UserTraceConfigDto dto;
            try {
                String id = options.openIdProvider == null ? "" : options.openIdProvider.getDuid();
                dto = options.httpDelegate.checkUpload(baseUrl() + "/check?business=" + business + "&package="
                        + options.packageName + "&id=" + id);
            } catch (RuntimeException e) {
                if (checkResultListener != null) {
                    checkResultListener.onCheckFailed(String.valueOf(e.getMessage()));
                }
                return;
            }
            if (checkResultListener != null) {
                checkResultListener.onCheckSuccess();
            }
            if (dto != null && dto.getTraceId() != 0) {
                callback.onNeedUpload(dto);
            } else {
                callback.onNoNeedUpload("no upload ordered");
            }
        });
    }

    public static class Builder {
        IHttpDelegate httpDelegate;
        String instancePath;
        String namePrefix = "log";
        String logPath;
        int logLevel = 1;
        int consoleLevel = 1;
        int keepDays = 7;
        String packageName = "";
        LoggerOptions.OpenIdProvider openIdProvider;

        public Builder setHttpDelegate(IHttpDelegate httpDelegate) {
            this.httpDelegate = httpDelegate;
            return this;
        }

        public Builder setInstancePath(String instancePath) {
            this.instancePath = instancePath;
            return this;
        }

        public Builder setNamePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.logPath = logPath;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setConsoleLevel(int consoleLevel) {
            this.consoleLevel = consoleLevel;
            return this;
        }

        public Builder setKeepDays(int keepDays) {
            this.keepDays = keepDays;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setOpenIdProvider(LoggerOptions.OpenIdProvider openIdProvider) {
            this.openIdProvider = openIdProvider;
            return this;
        }

        public TraceLogger build(Context context) {
            if (logPath == null) {
                logPath = new File(context.getCacheDir(), "log").getAbsolutePath();
            }
            return new TraceLogger(this);
        }
    }
}
