package com.coloros.familyguard.module.sos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.coloros.melrelio.common.base.BaseApplication;

import app.logging.Logger2;

/**
 * Opens the phone's emergency-SOS app (outside this app) where the SOS notices send the user: its
 * page where emergency contacts are kept (the guard screen's dialogs: a guardian was added as, or
 * changed, an emergency contact) and its settings, where SOS is switched on for this app (the
 * call-notice screen and the status-bar notice). Its callers have no activity at hand (a dialog, a
 * broadcast receiver), so it starts the screen from the application context in a new task, by the
 * two actions below.
 */
public final class SosActionHandler {
    private static final String TAG = "SosActionHandler";

    /** The SOS app's page (its emergency contacts). */
    public static final String ACTION_SOS_PAGE = "coloros.sos.action.SOS_PAGE";
    /** The SOS app's settings. */
    public static final String ACTION_SOS_SETTINGS = "coloros.sos.action.SOS_SETTINGS";

    private SosActionHandler() {
    }

    public static void openSosPage() {
        open(ACTION_SOS_PAGE);
    }

    public static void openSosSettings() {
        open(ACTION_SOS_SETTINGS);
    }

    private static void open(String action) {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error(TAG, "open() no SOS app for " + action);
        }
    }
}
