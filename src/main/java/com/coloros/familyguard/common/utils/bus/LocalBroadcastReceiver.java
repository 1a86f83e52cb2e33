/*
 * Receives broadcasts but ignores every intent it is handed.
 */
package com.coloros.familyguard.common.utils.bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
