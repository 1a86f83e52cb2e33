// Stand-in for the phone maker's older framework class android.app.OppoActivityManager (not in
// AOSP): the device's top activity, from the task list.
package android.app;

public class OppoActivityManager {
    public OppoActivityManager() {
    }

    public android.content.ComponentName getTopActivityComponentName() {
        return new OplusActivityManager().getTopActivityComponentName();
    }

    public void handleAppFromControlCenter(String packageName, int uid) {
        new OplusActivityManager().handleAppFromControlCenter(packageName, uid);
    }
}
