// Stand-in for the phone maker's backup SDK (com.oplus.backup.sdk): the channel through which a
// plug-in reports progress to the backup engine; keeps every report in order.
package com.oplus.backup.sdk.component;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BRPluginHandler {
    private final List<Bundle> progress = new ArrayList<>();

    public void updateProgress(Bundle bundle) {
        synchronized (progress) {
            progress.add(new Bundle(bundle));
        }
    }

    public List<Bundle> getProgress() {
        synchronized (progress) {
            return new ArrayList<>(progress);
        }
    }
}
