// Stand-in for the push SDK's (mcssdk) message service. Nothing is pushed to this host: a message
// arrives only when the program or a test starts the service with one, as the push system would
// (extra "content", and "message_type": "command", "app" or, by default, "data"); it then reaches
// the matching processMessage.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CONTENT)) {
            String content = intent.getStringExtra(EXTRA_CONTENT);
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if ("command".equals(type)) {
                processMessage(this, new CommandMessage(content));
            } else if ("app".equals(type)) {
                processMessage(this, new AppMessage(content));
            } else {
                processMessage(this, new SptDataMessage(content));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage commandMessage) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
