/*
 * Bound service whose every binding receives the binder of the SosEventManager singleton's
 * Messenger, so all clients reach one shared Messenger; unbinding and destruction only log.
 */
package com.coloros.familyguard.module.sos;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.logging.Logger2;

public class SOSEventService extends Service {
    private static final String TAG = "SOSEventService";

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.info(TAG, "onBind()");
        return SosEventManager.getInstance().getMessenger().getBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Logger2.info(TAG, "unbindService()");
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy()");
        super.onDestroy();
    }
}
