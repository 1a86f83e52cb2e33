package com.coloros.familyguard.module.sos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.logging.Logger2;
import com.coloros.melrelio.common.base.BaseApplication;

/**
 * Takes the events that the phone's emergency-SOS app sends through SOSEventService's messenger:
 * a message's what is the event type (101-106, as EventInfo compares them), its data the event's
 * fields under their names (userId, userName, phone, phoneOld, paraType, result). Events are
 * handled on the main thread. The listener (the guard-info screen, while open) is told at once; an
 * event that comes while no one listens is shown as the SOS status-bar notice (ClientNotification) and kept, the newest only, and handed out once at the
 * screen's next start while it is recent (ten minutes, EventInfo.isRecent).
 */
public final class SosEventManager {
    private static final String TAG = "SosEventManager";

    private static volatile SosEventManager instance;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handleMessage));

    private SosEventListener listener;

    private EventInfo pendingEvent;

    private SosEventManager() {
    }

    public static SosEventManager getInstance() {
        if (instance == null) {
            synchronized (SosEventManager.class) {
                if (instance == null) {
                    instance = new SosEventManager();
                }
            }
        }
        return instance;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void setListener(SosEventListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    /** The event that came while no one listened, or null if there is none or it is no longer recent. */
    public EventInfo getPendingEvent() {
        if (pendingEvent != null && !pendingEvent.isRecent()) {
            pendingEvent = null;
        }
        return pendingEvent;
    }

    public void clearPendingEvent() {
        pendingEvent = null;
    }

    private boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        EventInfo eventInfo = new EventInfo()
                .setType(msg.what)
                .setUserId(data.getString("userId"))
                .setUserName(data.getString("userName"))
                .setPhone(data.getString("phone"))
                .setPhoneOld(data.getString("phoneOld"))
                .setParaType(data.getInt("paraType"))
                .setResult(data.getInt("result"));
        Logger2.info(TAG, "event type = " + eventInfo.getType() + ", result = " + eventInfo.getResult());
        if (listener != null) {
            listener.onEvent(eventInfo);
        } else {
            pendingEvent = eventInfo;
            ClientNotification.showNotification(BaseApplication.getAppContext(), eventInfo);
        }
        return true;
    }
}
