// Stand-in for the account platform web bridge library (uws): the device's network state for the
// error view. Types: 0 airplane mode, 1 no network, 2 network needs sign-in (captive portal),
// 3 network without internet access, -1 connected.
package com.platform.usercenter.uws.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.platform.usercenter.uws.R;

public final class UwsNoNetworkUtil {
    private UwsNoNetworkUtil() {
    }

    public static boolean isAirplaneMode(Context context) {
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static int getDeviceNetStatus(Context context) {
        if (isAirplaneMode(context)) {
            return 0;
        }
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return 1;
        }
        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            return 2;
        }
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return 3;
        }
        return -1;
    }

    public static String getNetStatusMessage(Context context, int errorType) {
        if (context == null) {
            return "";
        }
        switch (errorType) {
            case 0:
                return context.getString(R.string.network_status_tips_airplane);
            case 1:
            case 3:
                return context.getString(R.string.network_status_tips_no_connect);
            case 2:
                return context.getString(R.string.network_status_tips_need_login);
            default:
                return "";
        }
    }

    /** Opens the network settings, where a captive-portal sign-in starts. */
    public static void onClickLoginBtn(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no settings screen on this host
        }
    }
}
