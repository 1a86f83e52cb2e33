// Stand-in for the account SDK's (usercenter) preference helper: clearData wipes the SDK's own
// preference file in the app (the account itself stays with the phone's account service).
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;

public final class AccountPrefUtils {
    public static final String PREF_NAME = "usercenter_account_sdk";

    private AccountPrefUtils() {
    }

    public static void clearData(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
