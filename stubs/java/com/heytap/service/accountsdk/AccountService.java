// Stand-in for the account service SDK's facade: whether the phone's account (PhoneAccount) is
// signed in, and the version code of the account service app (-1 when it is not installed).
package com.heytap.service.accountsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.heytap.usercenter.accountsdk.PhoneAccount;
import com.platform.usercenter.b.ServiceInfo;

public final class AccountService {
    private AccountService() {
    }

    public static boolean isLogin(Context context) {
        return PhoneAccount.isSignedIn();
    }

    public static int getUCServiceVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ServiceInfo.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
