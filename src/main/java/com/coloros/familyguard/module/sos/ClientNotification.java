package com.coloros.familyguard.module.sos;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.logging.Logger2;

public class ClientNotification {
    private static final String TAG = "ClientNotification";

    /**
     * Handles the status bar click action. Button type 0 also opens the SOS settings. Every click,
     * including one with missing extras (btnType -1), cancels notification 102.
     */
    public static class OnInstructionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(),
                    "melrelio.client.action.statusbar_click")) {
                int btnType = -1;
                if (intent.getExtras() != null) {
                    btnType = intent.getExtras().getInt(
                            "extra_btn_type", -1);
                }
                Logger2.debug(TAG, "ACTION_STATUS_BAR_CLICK, btnType = " + btnType);

                if (btnType == 0) {
                    SosActionHandler.openSosSettings();
                }
                cancelNotification(context,
                        102);

            }
        }
    }

    /**
     * Does nothing when context is null or no NotificationManager is returned.
     */
    public static void cancelNotification(Context context,
            final int notificationId) {
        if (context == null) {
            return;
        }
        Logger2.debug(TAG, "cancelNotification() notificationId = "
                + notificationId);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
