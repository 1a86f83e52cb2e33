// Stand-in for the account SDK's (usercenter) agent: reports the phone's signed-in account
// (PhoneAccount) to the callback, on the main thread.
package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

public final class AccountAgent {
    private AccountAgent() {
    }

    public static void reqSignInAccount(Context context, String appCode,
            AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        callback.onReqStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onReqLoading();
            PhoneAccount.Account account = PhoneAccount.current();
            SignInAccount result = new SignInAccount();
            if (account != null) {
                result.isLogin = true;
                result.token = account.token;
                result.userInfo = new BasicUserInfo(account.ssoid, account.name);
            }
            callback.onReqFinish(result);
        });
    }
}
