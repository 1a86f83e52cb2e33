// Stand-in for the unified push SDK's (ups) MiPush receiver. Nothing is pushed to this host: a
// message arrives only when the program or a test sends this receiver a broadcast with one
// (extra "content"; extra "notified" true for a shown notification, else pass-through).
package com.heytap.ups.platforms.upsxm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

public class HeyTapUPSMiPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_NOTIFIED = "notified";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_CONTENT)) {
            return;
        }
        boolean notified = intent.getBooleanExtra(EXTRA_NOTIFIED, false);
        MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), notified);
        if (notified) {
            onNotificationMessageArrived(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
