// Stand-in for the phone maker's backup SDK (com.oplus.backup.sdk): what backup and restore
// plug-ins share: the engine's context, handler and config, and file access under the paths the
// engine names.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlugin {
    private Context context;
    private BRPluginHandler pluginHandler;
    private BREngineConfig config;
    private final List<Closeable> opened = new ArrayList<>();

    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        this.context = context;
        this.pluginHandler = handler;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public BRPluginHandler getPluginHandler() {
        return pluginHandler;
    }

    public BREngineConfig getConfig() {
        return config;
    }

    /** Opens {@code path} for writing (created, truncated); null when it can't be opened. */
    public FileDescriptor getFileDescriptor(String path) {
        return getFileDescriptor(path, ParcelFileDescriptor.MODE_WRITE_ONLY
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    /** Opens {@code path} in {@code mode} (ParcelFileDescriptor modes); null when it can't. */
    public FileDescriptor getFileDescriptor(String path, int mode) {
        try {
            File file = new File(path);
            if ((mode & ParcelFileDescriptor.MODE_CREATE) != 0 && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Closeable stream;
            FileDescriptor fd;
            if ((mode & ParcelFileDescriptor.MODE_READ_WRITE) == ParcelFileDescriptor.MODE_READ_ONLY) {
                FileInputStream in = new FileInputStream(file);
                stream = in;
                fd = in.getFD();
            } else if ((mode & ParcelFileDescriptor.MODE_TRUNCATE) != 0
                    || (mode & ParcelFileDescriptor.MODE_APPEND) != 0) {
                FileOutputStream out = new FileOutputStream(file, (mode & ParcelFileDescriptor.MODE_APPEND) != 0);
                stream = out;
                fd = out.getFD();
            } else {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                stream = raf;
                fd = raf.getFD();
            }
            synchronized (opened) {
                opened.add(stream);
            }
            return fd;
        } catch (IOException e) {
            return null;
        }
    }

    /** Closes the files opened through getFileDescriptor. */
    void closeFiles() {
        synchronized (opened) {
            for (Closeable stream : opened) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            opened.clear();
        }
    }

    public abstract Bundle onPreview(Bundle extras);

    public abstract Bundle onPrepare(Bundle extras);

    public abstract void onPause(Bundle extras);

    public abstract void onContinue(Bundle extras);

    public abstract void onCancel(Bundle extras);

    public abstract Bundle onDestroy(Bundle extras);
}
