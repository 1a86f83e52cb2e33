// Stand-in for the phone maker's update agent (SAU). The update server is not on this machine:
// the agent knows only the updates offered to it (offerUpdate, from a run or a test). A check
// reports result 1 for an offered update and 0 otherwise; a download of an offered update reports
// its size and then the install result to the registered observers.
package sau;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SauAppUpdateAgent {
    public static final int RESULT_NO_UPDATE = 0;
    public static final int RESULT_UPDATE_AVAILABLE = 1;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int INSTALL_SUCCESS = 1;
    public static final int INSTALL_FAILED = -1;

    private static final class Update {
        final long versionCode;
        final String versionName;
        final String description;
        final long totalSize;

        Update(long versionCode, String versionName, String description, long totalSize) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.description = description;
            this.totalSize = totalSize;
        }
    }

    private static volatile SauAppUpdateAgent instance;

    private final Context context;
    private final List<AppUpdateListener> observers = new ArrayList<>();
    private final Map<String, Update> updates = new HashMap<>();

    private SauAppUpdateAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SauAppUpdateAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (SauAppUpdateAgent.class) {
                if (instance == null) {
                    instance = new SauAppUpdateAgent(context);
                }
            }
        }
        return instance;
    }

    /** Registers the observer and checks this app's package for an update. */
    public void registerAppUpdateObserver(AppUpdateListener listener) {
        synchronized (this) {
            if (!observers.contains(listener)) {
                observers.add(listener);
            }
        }
        checkUpdate(context.getPackageName());
    }

    /** Makes an update of {@code packageName} available, as the update server would. */
    public void offerUpdate(String packageName, long versionCode, String versionName, String description, long totalSize) {
        synchronized (this) {
            updates.put(packageName, new Update(versionCode, versionName, description, totalSize));
        }
        checkUpdate(packageName);
    }

    public void checkUpdate(String packageName) {
        int result = hasUpdate(packageName) ? RESULT_UPDATE_AVAILABLE : RESULT_NO_UPDATE;
        for (AppUpdateListener listener : observers()) {
            listener.onAppCheckUpdateResult(packageName, result);
        }
    }

    public synchronized boolean hasUpdate(String packageName) {
        return updates.containsKey(packageName);
    }

    public void downloadUpdate(String packageName) {
        Update update;
        synchronized (this) {
            update = updates.get(packageName);
        }
        List<AppUpdateListener> targets = observers();
        if (update == null) {
            for (AppUpdateListener listener : targets) {
                listener.onAppInstallResult(packageName, INSTALL_FAILED);
            }
            return;
        }
        for (AppUpdateListener listener : targets) {
            listener.onAppUpdateDownloadSize(packageName, update.totalSize, update.totalSize, update.totalSize, STATUS_DOWNLOADED);
        }
        synchronized (this) {
            updates.remove(packageName);
        }
        for (AppUpdateListener listener : targets) {
            listener.onAppInstallResult(packageName, INSTALL_SUCCESS);
        }
    }

    public synchronized long getVersionCode(String packageName) {
        Update update = updates.get(packageName);
        return update == null ? -1 : update.versionCode;
    }

    public synchronized String getApkVersionName(String packageName) {
        Update update = updates.get(packageName);
        return update == null ? null : update.versionName;
    }

    public synchronized String getDescription(String packageName) {
        Update update = updates.get(packageName);
        return update == null ? null : update.description;
    }

    public synchronized long getTotalSize(String packageName) {
        Update update = updates.get(packageName);
        return update == null ? -1 : update.totalSize;
    }

    private synchronized List<AppUpdateListener> observers() {
        return new ArrayList<>(observers);
    }
}
