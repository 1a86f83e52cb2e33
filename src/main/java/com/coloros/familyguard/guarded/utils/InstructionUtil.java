package com.coloros.familyguard.guarded.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.Logger2;

import com.coloros.familyguard.R;
import com.coloros.familyguard.guarded.QRCodeGeneratePageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guarded phone's handling of the guardians' instructions ({instructionId, type, data}, as the server sends them):
 * a bind request (type 9) goes to the QR page (through its local broadcast while it is in front, else through a
 * notification that opens it); a change of the guardians (type 10) makes the guard-info screen ask again.
 */
public final class InstructionUtil {
    private static final String TAG = "InstructionUtil";
    /** The QR page's local broadcast for a bind request (its LocalReceiver). */
    private static final String ACTION_START_GUARD_MODIFY = "com.coloros.securityguard.BROADCAST_START_GUARDMODIFY";
    /** The guard-info screen's local broadcast to ask for the guardians again (its UnbindReceiver). */
    private static final String ACTION_UNBIND = "oplus.intent.action.unBind";
    private static final String CHANNEL_ID = "family_guard_notification_channel_id0";
    private static final int BIND_NOTIFICATION_ID = 103;

    private InstructionUtil() {
    }

    /** The instruction of a JSON text; its fields stay 0/null where the text lacks them or can't be read. */
    public static Instruction parseInstruction(String json) {
        Instruction instruction = new Instruction();
        try {
            JSONObject object = new JSONObject(json);
            instruction.id = object.optInt("instructionId");
            instruction.type = object.optInt("type");
            instruction.data = object.optString("data", null);
        } catch (JSONException | NullPointerException e) {
            Logger2.warn(TAG, "parseInstruction() " + e);
        }
        return instruction;
    }

    /** The guardians changed: the list shown is stale, and an open guard-info screen asks again. */
    public static void handleInstructionData(Context context, String data) {
        Logger2.info(TAG, "handleInstructionData()");
        GuardInfoCache.setNeedRefresh(true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UNBIND));
    }

    /** A guardian asks to bind this phone: the QR page in front takes it, else a notification leads there. */
    public static void handleBindInstruction(Context context, String instruction, boolean isSelfForeground) {
        if (isSelfForeground) {
            Intent intent = new Intent(ACTION_START_GUARD_MODIFY);
            intent.putExtra("instruction", instruction);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        String observerName = "";
        try {
            observerName = new JSONObject(parseInstruction(instruction).data).optString("observerName");
        } catch (JSONException | NullPointerException e) {
            Logger2.warn(TAG, "handleBindInstruction() " + e);
        }
        Intent open = new Intent(context, QRCodeGeneratePageActivity.class);
        open.putExtra("extra_instruction", instruction);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.family_guard_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.guard_bind_request_title, observerName))
                .setContentText(context.getString(R.string.guard_bind_request_text))
                .setSmallIcon(R.drawable.ic_launcher_main)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, BIND_NOTIFICATION_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(BIND_NOTIFICATION_ID, notification);
    }

    public static void cancelBindNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(BIND_NOTIFICATION_ID);
        }
    }

    /** The bind request failed on the way: its notification goes, and the user is told. */
    public static void handleException(Context context, String instruction, boolean isException) {
        Logger2.warn(TAG, "handleException() " + isException);
        cancelBindNotification(context);
        if (isException && !TextUtils.isEmpty(instruction)) {
            Toast.makeText(context, R.string.guard_bind_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
