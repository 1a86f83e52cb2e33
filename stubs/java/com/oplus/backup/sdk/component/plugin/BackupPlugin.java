// Stand-in for the phone maker's backup SDK (com.oplus.backup.sdk): a plug-in that writes the
// app's data into a backup.
package com.oplus.backup.sdk.component.plugin;

import android.os.Bundle;

public abstract class BackupPlugin extends AbstractPlugin {
    public abstract void onBackup(Bundle extras);

    /** Runs a whole backup as the engine does: preview, prepare, backup, destroy. */
    public Bundle runBackup() {
        onPreview(new Bundle());
        onPrepare(new Bundle());
        onBackup(new Bundle());
        Bundle result = onDestroy(new Bundle());
        closeFiles();
        return result;
    }
}
