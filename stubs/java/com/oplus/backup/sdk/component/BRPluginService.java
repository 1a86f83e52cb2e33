// Stand-in for the phone maker's backup SDK (com.oplus.backup.sdk): the service that the backup
// engine binds to reach an app's plug-ins. Its binder (a local one: the engine here is a run or a
// test in the same process) creates a plug-in by class name with the engine's config, runs a
// whole backup or restore and hands back the plug-in's result and progress reports.
package com.oplus.backup.sdk.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.plugin.BackupPlugin;
import com.oplus.backup.sdk.component.plugin.RestorePlugin;

public class BRPluginService extends Service {
    public class PluginBinder extends Binder {
        public Bundle backup(String pluginClass, BREngineConfig config, BRPluginHandler handler)
                throws ReflectiveOperationException {
            BackupPlugin plugin = (BackupPlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
            plugin.onCreate(BRPluginService.this, handler, config);
            return plugin.runBackup();
        }

        public Bundle restore(String pluginClass, BREngineConfig config, BRPluginHandler handler)
                throws ReflectiveOperationException {
            RestorePlugin plugin = (RestorePlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
            plugin.onCreate(BRPluginService.this, handler, config);
            return plugin.runRestore();
        }
    }

    private final PluginBinder binder = new PluginBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
