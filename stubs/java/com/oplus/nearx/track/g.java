// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// the exception collector of a module. a(context, moduleId) gives the module's collector; c(filter) sets its
// filter and, the first time any collector gets one, puts the SDK's handler in front of the process's uncaught
// exception handler. A crash that a module's filter accepts becomes an ExceptionEntity handed to the registered
// recorder (a_2); the crash then goes on to the handler that was there before.
package com.oplus.nearx.track;

import android.content.Context;

import com.oplus.nearx.track.internal.utils.s_2;

import crash.ExceptionEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class g {
    private static final Map<Long, g> COLLECTORS = new LinkedHashMap<>();
    private static boolean installed;

    private final Context context;
    private final long moduleId;
    private volatile b_2 filter;

    private g(Context context, long moduleId) {
        this.context = context;
        this.moduleId = moduleId;
    }

    public static g a(Context context, long moduleId) {
        synchronized (COLLECTORS) {
            g collector = COLLECTORS.get(moduleId);
            if (collector == null) {
                collector = new g(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        moduleId);
                COLLECTORS.put(moduleId, collector);
            }
            return collector;
        }
    }

    public g c(b_2 newFilter) {
        this.filter = newFilter;
        synchronized (COLLECTORS) {
            if (!installed) {
                installed = true;
                Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                    collect(thread, throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                });
            }
        }
        return this;
    }

    private static void collect(Thread thread, Throwable throwable) {
        List<g> collectors;
        synchronized (COLLECTORS) {
            collectors = new ArrayList<>(COLLECTORS.values());
        }
        a_2 recorder = a_2.current();
        for (g collector : collectors) {
            b_2 moduleFilter = collector.filter;
            if (recorder == null || moduleFilter == null) {
                continue;
            }
            try {
                if (moduleFilter.filter(thread, throwable)) {
                    recorder.a(new ExceptionEntity(collector.moduleId, moduleFilter.getModuleVersion(),
                            thread == null ? "" : thread.getName(), s_2.f(throwable), System.currentTimeMillis(),
                            moduleFilter.getKvProperties()));
                }
            } catch (RuntimeException e) {
                s_2.e().d("TrackCrash", "collect failed for module " + collector.moduleId, e);
            }
        }
    }
}
