/*
 * Sends error, warning and info messages either to ServiceVerifyLog or to android.util.Log, and
 * the shared singleton makes this choice once.
 */
package logging;

import android.util.Log;

public class LogProxy {
    public static final LogProxy INSTANCE = new LogProxy();

    /**
     * Fixed in the constructor by probing for LogAdaptor on the classpath. If the class is
     * missing, every call falls back to android.util.Log and ServiceVerifyLog.INSTANCE is never
     * touched.
     */
    private boolean useHuaweiLog;

    private LogProxy() {
        try {
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            useHuaweiLog = true;
        } catch (ClassNotFoundException e) {
            useHuaweiLog = false;
        }
    }

    public void logError(String tag, String message){
        if (useHuaweiLog){
            ServiceVerifyLog.INSTANCE.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public void logErrorThrowable(String tag, String message, Throwable error){
        if (useHuaweiLog){
            ServiceVerifyLog.INSTANCE.e(tag, message, error);
        } else {
            Log.e(tag, message, error);
        }
    }

    public void logInfo(String tag, String message){
        if (useHuaweiLog){
            ServiceVerifyLog.INSTANCE.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public void logWarning(String tag, String message){
        if (useHuaweiLog){
            ServiceVerifyLog.INSTANCE.w(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

}
