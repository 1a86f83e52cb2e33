// Stand-in for the NearX UI kit's alert dialog: an AndroidX AlertDialog, built by its Builder
// (AndroidX AlertDialog.Builder).
package com.heytap.nearx.uikit.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class NearAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }

    private NearAlertDialog() {
    }
}
