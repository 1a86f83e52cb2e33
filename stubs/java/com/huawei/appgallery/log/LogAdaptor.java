// Stand-in for Huawei's AppGallery log library (com.huawei.appgallery.log.LogAdaptor): a named
// logger that writes to logcat under "<module>/<tag>", dropping messages below its level
// (android.util.Log's levels: 1 and 2 verbose, 3 debug, 4 info, 5 warn, 6 error).
package com.huawei.appgallery.log;

import android.util.Log;

public class LogAdaptor {
    private final String module;
    private final int level;

    public LogAdaptor(String module, int level) {
        this.module = module;
        this.level = level;
    }

    private String tagOf(String tag) {
        return module + "/" + tag;
    }

    public void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tagOf(tag), msg);
        }
    }

    public void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tagOf(tag), msg);
        }
    }

    public void w(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tagOf(tag), msg);
        }
    }

    public void e(String tag, String msg) {
        Log.e(tagOf(tag), msg);
    }

    public void e(String tag, String msg, Throwable error) {
        Log.e(tagOf(tag), msg, error);
    }
}
