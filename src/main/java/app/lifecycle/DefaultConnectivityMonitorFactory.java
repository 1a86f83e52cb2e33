/*
 * Picks the ConnectivityMonitor a caller gets from whether the app holds ACCESS_NETWORK_STATE when
 * create runs: with it, a ConnectivityMonitorImpl built from the context and listener; without it,
 * a NoopConnectivityMonitor whose lifecycle calls do nothing.
 */
package app.lifecycle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    private static final String TAG = "ConnectivityMonitor";

    @NonNull
    @Override
    public ConnectivityMonitor create(@NonNull Context context, @NonNull
            ConnectivityMonitor.ConnectivityListener listener) {
        boolean isConnectedPermissionGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, isConnectedPermissionGranted
                    ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                    : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        // The permission is checked on each call, so a grant made later affects only monitors
        // created afterwards.
        return isConnectedPermissionGranted
                ? new ConnectivityMonitorImpl(context, listener) : new NoopConnectivityMonitor();
    }
}
