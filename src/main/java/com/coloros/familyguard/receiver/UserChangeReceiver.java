/*
 * The receiver acts only below Android R, and only on the user-initialize broadcast. If the
 * current user is not the main user, it disables the whole package and then kills its own process.
 * On R and later, and for any other action, it only logs and returns.
 */
package com.coloros.familyguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.utils.UserUtils;

/**
 * Disables the app and kills its process when a non-main user is initialized.
 */
public class UserChangeReceiver extends BroadcastReceiver {
    private final static String TAG = "UserChangeReceiver";

    public UserChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info(TAG, "onReceive()");
        // A null intent is ignored after logging.
        if (intent == null) {
            return;
        }
        // All handling is limited to API levels below 30; on newer releases the broadcast is
        // dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String action = intent.getAction();
            if (!Intent.ACTION_USER_INITIALIZE.equals(action)) {
                return;
            }
            if (!UserUtils.isMainUser()) {
                AppLog.debug(TAG, "onReceive() setApplicationEnabledSetting DISABLED.");
                PackageManager pkgManager = context.getPackageManager();
                //禁用app
                pkgManager.setApplicationEnabledSetting(context.getPackageName(),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                // The kill comes after the package is disabled, so the disabled state is already
                // requested before the process ends.
                Process.killProcess(Process.myPid());
            }
        }
    }
}
