// Stand-in for the health data engine SDK (com.heytap.databaseengine): sends the user to the app
// store page of the health app.
package com.heytap.databaseengine.apiv2.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.heytap.databaseengine.HeytapHealthApi;

public final class InstallUtils {
    private InstallUtils() {
    }

    public static void DownloadApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HeytapHealthApi.HEALTH_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store on this device
        }
    }
}
