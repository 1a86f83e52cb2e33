// Stand-in for the phone maker's update agent (SAU): the observer of update checks, downloads
// and installs.
package sau;

public abstract class AppUpdateListener {
    /** result 1: an update is available; 0: none. */
    public void onAppCheckUpdateResult(String packageName, int result) {
    }

    public void onAppUpdateDownloadSize(String packageName, long currentSize, long totalSize, long speed, int status) {
    }

    public void onAppInstallResult(String packageName, int result) {
    }
}
