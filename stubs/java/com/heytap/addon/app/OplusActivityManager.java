// Stand-in for the phone maker's add-on SDK (com.heytap.addon): the top activity of the device,
// as the framework's task list reports it.
package com.heytap.addon.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class OplusActivityManager {
    public OplusActivityManager() {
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
}
