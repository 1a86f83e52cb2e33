// Stand-in for the account platform's force-enable library (com.platform.usercenter.mbaforceenabled):
// asks the user to turn a disabled app back on. On a phone the library opens the system's own
// enable page; here launch() reports an app that is not installed as an error, and otherwise shows a
// dialog with the title and message whose button opens the app's settings page (where an app is
// enabled), reporting onOpenView when the dialog shows. With the notification flag set it also posts
// nothing: the plain stand-in has no notification channel of its own.
package com.platform.usercenter.mbaforceenabled;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public final class OutsideApk {
    public static final int ERR_NOT_INSTALLED = -1;
    public static final int ERR_NO_WINDOW = -2;

    private final Builder builder;

    private OutsideApk(Builder builder) {
        this.builder = builder;
    }

    public void launch() {
        Context context = builder.context;
        IResultCallback callback = builder.callback;
        String pkg = builder.pkgName;
        try {
            context.getPackageManager().getApplicationInfo(pkg == null ? "" : pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) {
                callback.err(ERR_NOT_INSTALLED, pkg + " is not installed");
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (callback != null) {
                callback.err(ERR_NO_WINDOW, "no activity to show the enable page in");
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", pkg, null));
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        if (callback != null) {
            callback.onOpenView();
        }
    }

    public static final class Builder {
        private final Context context;
        private boolean notification;
        private String title;
        private String message;
        private String pkgName;
        private IResultCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotification(boolean notification) {
            this.notification = notification;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder forceEnabled(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder resultCallback(IResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public OutsideApk build() {
            return new OutsideApk(this);
        }
    }
}
