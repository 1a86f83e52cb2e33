// Stand-in for the phone maker's backup SDK (com.oplus.backup.sdk): a plug-in that reads the
// app's data back from a backup.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class RestorePlugin extends AbstractPlugin {
    public abstract void onRestore(Bundle extras);

    /** Runs a whole restore as the engine does: prepare, restore, destroy. */
    public Bundle runRestore() {
        onPrepare(new Bundle());
        onRestore(new Bundle());
        Bundle result = onDestroy(new Bundle());
        closeFiles();
        return result;
    }
}
