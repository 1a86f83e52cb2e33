// Stand-in for the account platform library's application holder: the context its code reads.
package com.platform.usercenter;

import android.content.Context;

public final class BaseApp {
    public static Context mContext;

    private BaseApp() {
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
