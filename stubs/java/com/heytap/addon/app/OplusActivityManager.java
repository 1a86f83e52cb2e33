// Stand-in for the phone maker's add-on SDK (com.heytap.addon): the top activity of the device,
// as the framework's task list reports it (android.app.OplusActivityManager's).
package com.heytap.addon.app;

import android.content.ComponentName;

public class OplusActivityManager {
    public OplusActivityManager() {
    }

    public ComponentName getTopActivityComponentName() {
        return new android.app.OplusActivityManager().getTopActivityComponentName();
    }
}
