// Stand-in for the phone maker's app-switch service (com.oplus.app): tells registered observers when a
// watched package or activity of this process comes to or leaves the foreground, from the
// application's activity lifecycle.
package com.oplus.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OplusAppSwitchManager {
    public interface OnAppSwitchObserver {
        void onActivityEnter(OplusAppEnterInfo info);

        void onActivityExit(OplusAppExitInfo info);

        void onAppEnter(OplusAppEnterInfo info);

        void onAppExit(OplusAppExitInfo info);
    }

    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();

    private final Map<OnAppSwitchObserver, OplusAppSwitchConfig> observers = new LinkedHashMap<>();
    private Application application;
    private int startedActivities;
    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1) {
                OplusAppEnterInfo info = new OplusAppEnterInfo(activity.getPackageName(), false);
                for (OnAppSwitchObserver observer : watching(OplusAppSwitchConfig.TYPE_PACKAGE, activity.getPackageName())) {
                    observer.onAppEnter(info);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            OplusAppEnterInfo info = new OplusAppEnterInfo(activity.getComponentName().getClassName(), false);
            for (OnAppSwitchObserver observer : watching(OplusAppSwitchConfig.TYPE_ACTIVITY, info.targetName)) {
                observer.onActivityEnter(info);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            OplusAppExitInfo info = new OplusAppExitInfo(activity.getComponentName().getClassName());
            for (OnAppSwitchObserver observer : watching(OplusAppSwitchConfig.TYPE_ACTIVITY, info.targetName)) {
                observer.onActivityExit(info);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
            if (startedActivities == 0) {
                OplusAppExitInfo info = new OplusAppExitInfo(activity.getPackageName());
                for (OnAppSwitchObserver observer : watching(OplusAppSwitchConfig.TYPE_PACKAGE, activity.getPackageName())) {
                    observer.onAppExit(info);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    private synchronized List<OnAppSwitchObserver> watching(int type, String name) {
        List<OnAppSwitchObserver> result = new ArrayList<>();
        for (Map.Entry<OnAppSwitchObserver, OplusAppSwitchConfig> entry : observers.entrySet()) {
            if (entry.getValue() == null || entry.getValue().getAppConfig(type).contains(name)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
        if (context == null || observer == null) {
            return false;
        }
        if (application == null) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        observers.put(observer, config);
        return true;
    }

    public synchronized boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        boolean registered = observers.containsKey(observer);
        observers.remove(observer);
        return registered;
    }
}
