// Stand-in for the account SDK (msp) sign-in service. It reads and changes the one account of the
// phone (PhoneAccount): signed out until login is called, which signs in the account that a test
// or a setting names (or ends with a cancel code when none is named); getToken and reqReSignIn
// hand out that account's token; logout signs out and sends the account log-out broadcast.
// Results arrive on the main thread, as from the real SDK.
package com.heytap.msp.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.account.bean.AccountEntity;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.PhoneAccount;
import com.nearme.aidl.UserEntity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class AccountSdk {
    private static final String TAG = "AccountSdk";
    public static final int CODE_SUCCESS = 0;
    /** The user left the sign-in screen without signing in (no account named). */
    public static final int CODE_CANCELLED = 3001;
    /** No account is signed in. */
    public static final int CODE_NOT_LOGIN = 3002;
    public static final String ACTION_LOGOUT = com.heytap.msp.account.receiver.a.a;

    private static Context appContext;
    private static AccountConfig accountConfig;
    private static final Set<Callback<?>> pendingLogins =
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private AccountSdk() {
    }

    public static void init(Context context, AccountConfig config) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        accountConfig = config;
    }

    public static AccountConfig getConfig() {
        return accountConfig;
    }

    public static boolean isLogin() {
        return PhoneAccount.isSignedIn();
    }

    public static void login(Callback<BizResponse<AccountResponse>> callback) {
        pendingLogins.add(callback);
        PhoneAccount.Account account = PhoneAccount.signIn();
        BizResponse<AccountResponse> result = account == null
                ? new BizResponse<>(CODE_CANCELLED, "sign-in cancelled", null)
                : new BizResponse<>(CODE_SUCCESS, "success", new AccountResponse(account.ssoid, account.name));
        post(() -> {
            if (pendingLogins.remove(callback)) {
                callback.callback(result);
            }
        });
    }

    /** A removed login callback gets no result. */
    public static void removeCallback(Callback<?> callback) {
        pendingLogins.remove(callback);
    }

    public static void getToken(Callback<BizResponse<AuthToken>> callback) {
        PhoneAccount.Account account = PhoneAccount.current();
        BizResponse<AuthToken> result = account == null
                ? new BizResponse<>(CODE_NOT_LOGIN, "not login", new AuthToken(null))
                : new BizResponse<>(CODE_SUCCESS, "success", new AuthToken(account.token));
        post(() -> callback.callback(result));
    }

    public static void reqReSignIn(Callback<BizResponse<UserEntity>> callback) {
        PhoneAccount.Account account = PhoneAccount.current();
        BizResponse<UserEntity> result = account == null
                ? new BizResponse<>(CODE_NOT_LOGIN, "not login", null)
                : new BizResponse<>(CODE_SUCCESS, "success",
                        new UserEntity(UserEntity.RESULT_SUCCESS, "success", account.name, account.token));
        post(() -> callback.callback(result));
    }

    public static AccountEntity getAccountEntity() {
        PhoneAccount.Account account = PhoneAccount.current();
        return account == null ? null : new AccountEntity(account.ssoid, account.name, account.token);
    }

    public static void logout() {
        boolean wasSignedIn = PhoneAccount.isSignedIn();
        PhoneAccount.signOut();
        if (wasSignedIn && appContext != null) {
            appContext.sendBroadcast(new Intent(ACTION_LOGOUT));
        }
    }

    /** The account settings pages belong to the phone's account app, which this host lacks. */
    public static void startAccountSettingsActivity() {
        Log.i(TAG, "startAccountSettingsActivity: no account app on this host");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
