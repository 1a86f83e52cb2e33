// Stand-in for the phone maker's framework class android.app.OplusActivityManager (not in AOSP):
// the device's top activity (from the task list) and the secure-page flag of the foreground
// page (a resumed activity whose window has FLAG_SECURE), with callbacks on its change.
package android.app;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManager;

import com.oplus.app.ISecurityPageController;

import java.util.ArrayList;
import java.util.List;

public class OplusActivityManager {
    private static final List<ISecurityPageController> CALLBACKS = new ArrayList<>();
    private static boolean tracking;
    private static boolean securityPage;
    private static java.lang.ref.WeakReference<Activity> resumed = new java.lang.ref.WeakReference<>(null);

    public OplusActivityManager() {
    }

    /** The framework's hand-over of an app started from the control centre; there is no such service here. */
    public void handleAppFromControlCenter(String packageName, int uid) {
    }

    @SuppressWarnings("deprecation")
    public ComponentName getTopActivityComponentName() {
        Context context = ActivityThread.currentApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }

    public boolean getSecurityFlagCurrentPage() {
        synchronized (CALLBACKS) {
            return securityPage;
        }
    }

    public boolean registerSecurityPageCallback(ISecurityPageController callback) {
        if (callback == null) {
            return false;
        }
        synchronized (CALLBACKS) {
            startTracking();
            if (!CALLBACKS.contains(callback)) {
                CALLBACKS.add(callback);
            }
        }
        return true;
    }

    public boolean unregisterSecurityPageCallback(ISecurityPageController callback) {
        synchronized (CALLBACKS) {
            return CALLBACKS.remove(callback);
        }
    }

    /** The activity of this process that is resumed now, once tracking has begun; else null. */
    static Activity resumedActivity() {
        synchronized (CALLBACKS) {
            startTracking();
            return resumed.get();
        }
    }

    private static void startTracking() {
        if (tracking) {
            return;
        }
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (CALLBACKS) {
                    resumed = new java.lang.ref.WeakReference<>(activity);
                }
                boolean secure = activity.getWindow() != null
                        && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
                List<ISecurityPageController> targets;
                synchronized (CALLBACKS) {
                    if (secure == securityPage) {
                        return;
                    }
                    securityPage = secure;
                    targets = new ArrayList<>(CALLBACKS);
                }
                for (ISecurityPageController callback : targets) {
                    try {
                        callback.onSecurityPageFlagChanged(secure);
                        callback.onSecurityPageFlagChangedForDisplay(secure, Display.DEFAULT_DISPLAY);
                    } catch (RemoteException ignored) {
                        // the observer is gone
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (CALLBACKS) {
                    if (resumed.get() == activity) {
                        resumed = new java.lang.ref.WeakReference<>(null);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
