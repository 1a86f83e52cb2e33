// Stand-in for the NearX UI kit's rotating (loading) dialog: the older Color kit's loading dialog
// stand-in; when cancelable it shows a cancel button that calls the cancel listener.
package com.heytap.nearx.uikit.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.calvofen.support.dialog.app.ColorRotatingSpinnerDialog;

public class NearRotatingSpinnerDialog extends ColorRotatingSpinnerDialog {

    public NearRotatingSpinnerDialog(Context context) {
        super(context);
    }

    public NearRotatingSpinnerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(listener);
    }
}
