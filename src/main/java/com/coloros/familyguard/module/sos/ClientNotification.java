/*
 * Posts the SOS status-bar notification under id 102 on a high-importance "sos" channel and
 * handles taps on its action buttons. Each button sends a broadcast addressed to
 * OnInstructionReceiver and carrying a button type. The receiver opens the SOS settings for type 0
 * and clears notification 102 for any button.
 */
package com.coloros.familyguard.module.sos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.logging.Logger2;
import com.coloros.familyguard.R;
import com.coloros.familyguard.guarded.GuardInfoActivity;

public class ClientNotification {
    private static final String TAG = "ClientNotification";

    /**
     * Acts only on the status-bar click action. An intent without extras reads as button -1, which
     * opens nothing but still clears the notification.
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
     * The SOS status-bar notice (102) of an event that came while the guard screen was closed, worded as that
     * screen's dialog words it; a tap opens the guard screen, which shows the kept event. A request to turn SOS on
     * gets "Turn on" (button 0: the SOS settings) and "Cancel" (1), the other notices "Got it" (1). Events that the
     * dialog does not show get no notice.
     */
    public static void showNotification(Context context, EventInfo eventInfo) {
        int type = eventInfo.getType();
        int result = eventInfo.getResult();
        int messageId;
        if ((type == 101 && result == 0) || (type == 102 && result == 4)) {
            messageId = R.string.common_client_add_emergency_contact;
        } else if (type == 101 && result == 3) {
            messageId = R.string.common_client_open_sos_permission;
        } else if (type == 102 && result == 0) {
            messageId = R.string.common_client_modify_sync_contact;
        } else {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every notice.
        notificationManager.createNotificationChannel(new NotificationChannel("sos",
                context.getString(R.string.common_tip_title_sos), NotificationManager.IMPORTANCE_HIGH));
        String message = context.getString(messageId, eventInfo.getUserName());
        // The tap starts this activity from outside any existing task, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent open = new Intent(context, GuardInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(context, "sos")
                .setSmallIcon(R.drawable.ic_launcher_main)
                .setContentTitle(context.getString(R.string.common_tip_title_sos))
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 102, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Buttons follow the message chosen, so type 101 with result 3 is the only event that gets
        // two buttons.
        if (messageId == R.string.common_client_open_sos_permission) {
            builder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.common_tip_to_open),
                    buttonIntent(context, 0));
            builder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.setting_cancel),
                    buttonIntent(context, 1));
        } else {
            builder.addAction(R.drawable.ic_launcher_main, context.getString(R.string.common_tip_get_it),
                    buttonIntent(context, 1));
        }
        // Reusing id 102 replaces any SOS notice still showing, so at most one is visible at a
        // time.
        notificationManager.notify(102, builder.build());
    }

    private static PendingIntent buttonIntent(Context context, int btnType) {
        Intent intent = new Intent("melrelio.client.action.statusbar_click")
                .setComponent(new ComponentName(context, OnInstructionReceiver.class))
                .putExtra("extra_btn_type", btnType);
        // Pending intents that differ only in their extras count as the same, so each button gets
        // its own request code: 1020 for type 0 and 1021 for type 1. With one shared code,
        // FLAG_UPDATE_CURRENT would give both buttons the extras of whichever was built last.
        return PendingIntent.getBroadcast(context, 1020 + btnType, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelNotification(Context context,
            final int notificationId) {
        // A null context makes this a no-op.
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
