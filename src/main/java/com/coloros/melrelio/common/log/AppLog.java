/*
 * Routes the app's log calls to a printer taken from the logger set up in init, or to
 * android.util.Log before that or when no printer exists. Tags are built as MelreLio_, the prefix,
 * an underscore and the caller's tag. Info, warning and error calls always emit. Debug calls reach
 * android.util.Log only while the log switch is on. The switch comes from the log_switch_type
 * setting or a loggable MelreLio debug tag, and a settings observer keeps it current. The upload
 * and flush calls pass through to the logger manager, are skipped on vendor devices, and need init
 * first.
 */
package com.coloros.melrelio.common.log;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.melrelio.common.utils.OsUtils;
import com.oplus.compat.os.SystemPropertiesNative;
import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.wrapper.os.SystemProperties;

import logging.LogClient;
import tracelog.LoggerOptions;
import logging.LogPrinter;

public class AppLog {
    /**
     * Empty until setTagPrefix, which gives tags such as MelreLio__Net; with the prefix Home the
     * tag becomes MelreLio_Home_Net.
     */
    private static String tagPrefix = "";
    private static boolean qeLogOn = false;
    private static boolean debugTagOn = false;
    private static boolean logEnabled = false;
    private static LogPrinter delegate = null;
    /**
     * Set by init. The upload and flush calls dereference it on non-vendor devices, so calling
     * them before init throws NullPointerException.
     */
    private static LoggerManger loggerManager = null;

    static {
        // Gives qeLogOn a starting value from a system property, read through a different API on
        // newer OS versions. initLogSwitch2 later overwrites it from settings, and a failed read
        // leaves it false.
        try {
            if (OsUtils.isAboveOs15()) {
                qeLogOn = SystemProperties.getBoolean("persist.sys.assert.panic", false);
            } else {
                qeLogOn = SystemPropertiesNative.getBoolean("persist.sys.assert.panic", false);
            }
        } catch (UnSupportedApiVersionException th) {
            Log.e("MelreLio", "log get panic exception:" + th);
        }
    }

    public static void i(String message) {
        if (delegate != null && !isDebugForced()) {
            delegate.i("MelreLio", message);
        } else {
            Log.i("MelreLio", message);
        }
    }

    public static void i(String tag, String message) {
        if (delegate != null && !isDebugForced()) {
            delegate.i("MelreLio_" + tagPrefix + "_" + tag, message);
        } else {
            Log.i("MelreLio_" + tagPrefix + "_" + tag, message);
        }
    }


    public static void d(String message) {
        if (delegate == null || isDebugForced()) {
            // Without a delegate, debug output depends on logEnabled. With one, output is passed
            // on ungated.
            if (logEnabled) {
                Log.d("MelreLio", message);
            }
        } else {
            delegate.d("MelreLio", message);
        }
    }

    public static void d(String tag, String message) {
        if (delegate == null || isDebugForced()) {
            if (logEnabled) {
                Log.d("MelreLio_" + tagPrefix + "_" + tag, message);
            }
        } else {
            delegate.d("MelreLio_" + tagPrefix + "_" + tag, message);
        }
    }

    public static void e(String message) {
        if (delegate == null || isDebugForced()) {
            Log.e("MelreLio", message);
        } else {
            delegate.e("MelreLio", message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (delegate == null || isDebugForced()) {
            Log.e("MelreLio", message, throwable);
        } else {
            // The printer gets only the throwable's message, not its stack trace. A null throwable
            // throws NullPointerException on this path.
            delegate.e("MelreLio", message + " " + throwable.getLocalizedMessage());
        }
    }

    public static void e(String tag, String message) {
        if (delegate == null || isDebugForced()) {
            Log.e("MelreLio_" + tagPrefix + "_" + tag, message);
        } else {
            delegate.e("MelreLio_" + tagPrefix + "_" + tag, message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (delegate == null || isDebugForced()) {
            Log.e("MelreLio_" + tagPrefix + "_" + tag, message, throwable);
        } else {
            delegate.e("MelreLio_" + tagPrefix + "_" + tag, message + " " + throwable.getLocalizedMessage());
        }
    }

    public static void w(String tag, String message) {
        if (delegate == null || isDebugForced()) {
            Log.w("MelreLio_" + tagPrefix + "_" + tag, message);
        } else {
            delegate.w("MelreLio_" + tagPrefix + "_" + tag, message);
        }
    }

    /**
     * initLogSwitch2 runs first so the switch is set before the logger is built. On vendor devices
     * the logger is not initialised. If the manager returns no logger, delegate stays unset and
     * output stays on android.util.Log.
     */
    public static void init(Context context, LoggerOptions.OpenIdProvider options) {
        initLogSwitch2(context);
        loggerManager = LoggerManger.getInstance(context);

        if (!OsUtils.INSTANCE.isVendorDevice()) {
            loggerManager.initLogger(options);
        }

        LogClient logger = loggerManager.getLogger();
        if (logger != null) {
            delegate = logger.getPrinter();
        }
        Log.i("MelreLio_" + tagPrefix, "OppoLog init(), sQELogOn = " + qeLogOn + ", sIsDebugTagOn = " + debugTagOn);
    }

    public static void setTagPrefix(String tag) {
        // A null or empty prefix is ignored, and the previous one is kept.
        if (!TextUtils.isEmpty(tag)) {
            tagPrefix = tag;
        }
    }

    public static void reportUpload2() {
        if (!OsUtils.INSTANCE.isVendorDevice()) {
            loggerManager.uploadLog();
        } else {
            i("MelreLio", "Acme device, not need reportUpload()");
        }
    }

    public static void flush() {
        if (!OsUtils.INSTANCE.isVendorDevice()) {
            loggerManager.flush();
        } else {
            i("MelreLio", "Acme device, not need flush()");
        }
    }

    public static void checkUpload2() {
        if (!OsUtils.INSTANCE.isVendorDevice()) {
            loggerManager.checkUpload();
        } else {
            i("MelreLio", "Acme device, not need checkUpload()");
        }
    }

    /**
     * Always false, so a set delegate is always used and logEnabled rests only on the two
     * switches.
     */
    private static boolean isDebugForced() {
        return false;
    }

    public static void initLogSwitch2(final Context context) {
        // Any non-zero value turns the switch on. A missing setting reads as 0, so it turns the
        // switch off.
        qeLogOn = Settings.System.getInt(context.getContentResolver(), "log_switch_type", 0) != 0;
        // True when the MelreLio tag is loggable at DEBUG, as set through the log.tag system
        // property.
        debugTagOn = Log.isLoggable("MelreLio", Log.DEBUG);
        logEnabled = (qeLogOn || debugTagOn || isDebugForced());
        Log.i("MelreLio_" + tagPrefix, "OppoLog initLogSwitch(), sQELogOn = " + qeLogOn + ", sIsDebugTagOn = " + debugTagOn);
        Uri URI = Settings.System.getUriFor("log_switch_type");
        // The observer re-reads the setting on every change, so logEnabled follows it without a
        // restart; debugTagOn is not re-read. With a null Handler, onChange runs on a binder
        // thread. Each call registers another observer.
        context.getContentResolver().registerContentObserver(URI, true, new ContentObserver(null) {
            @Override // android.database.ContentObserver
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                AppLog.qeLogOn = Settings.System.getInt(context.getContentResolver(), "log_switch_type", 0) != 0;
                logEnabled = (qeLogOn || debugTagOn || isDebugForced());
                Log.i("MelreLio", "onChange sQELogOn:" + qeLogOn);
            }
        });
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    // The names the callers use for the levels above.
    public static void i2(String tag, String message) {
        i(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String message) {
        d(message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void logd(String tag, String message) {
        d(tag, message);
    }

    /**
     * Verbose calls share the debug path and its gating.
     */
    public static void v(String tag, String message) {
        d(tag, message);
    }

    public static void verbose(String tag, String message) {
        d(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void logw(String tag, String message) {
        w(tag, message);
    }

    /**
     * Reports the runtime log switch, not whether the build is debuggable.
     */
    public static boolean isDebug() {
        return isLogEnabled();
    }
}
