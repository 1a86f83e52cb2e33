// Stand-in for the COUI widget kit's alert dialog builder (com.garberex.appcompat.dialog):
// an AndroidX AlertDialog.Builder; titles, messages, buttons and their listeners are AppCompat's own.
package com.garberex.appcompat.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
