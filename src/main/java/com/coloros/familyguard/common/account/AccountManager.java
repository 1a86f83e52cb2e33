package com.coloros.familyguard.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.familyguard.account.data.SingletonRepository;

/**
 * The older screens' view of the signed-in account: signed in while the app holds a user token.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SingletonRepository.Companion.getInstance().getUserToken().getValue());
    }
}
