// Stand-in for the phone maker's feedback SDK (com.customer.feedback.sdk): opens the feedback
// page for a code. The feedback site is not on this machine: the page is opened as a web link
// to the base URL in the system property "feedback.base.url" (default https://feedback.example/),
// with the code, the user id set through setId and whether the user agreed to network use.
package com.customer.feedback.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemProperties;

public final class FeedbackHelper {
    public static final String BASE_URL_PROPERTY = "feedback.base.url";

    private static volatile FeedbackHelper instance;
    private static volatile boolean networkUserAgree;
    private static volatile String id;

    private final Context context;

    private FeedbackHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FeedbackHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper(context);
                }
            }
        }
        return instance;
    }

    public static void setNetworkUserAgree(boolean agree) {
        networkUserAgree = agree;
    }

    public static void setId(String userId) {
        id = userId;
    }

    public void openFeedbackWithCode(Activity activity, String code) {
        if (!networkUserAgree) {
            return;
        }
        Uri.Builder uri = Uri.parse(SystemProperties.get(BASE_URL_PROPERTY, "https://feedback.example/"))
                .buildUpon()
                .appendQueryParameter("code", code)
                .appendQueryParameter("pkg", context.getPackageName());
        if (id != null) {
            uri.appendQueryParameter("id", id);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        activity.startActivity(intent);
    }
}
