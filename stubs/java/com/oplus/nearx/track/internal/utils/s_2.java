// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// the SDK's log helpers: e() gives the SDK's logger, f(throwable) a throwable's stack trace as text.
package com.oplus.nearx.track.internal.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class s_2 {
    private static final Logger LOGGER = new Logger();

    private s_2() {
    }

    public static Logger e() {
        return LOGGER;
    }

    public static String f(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
