// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging
// .FirebaseMessagingService): no FCM connection exists here, so a message arrives only when the
// service is started with one (the intent's extras, FCM's keys, see RemoteMessage); each is handed to
// onMessageReceived on the main thread, and the service stops when it has none left.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
