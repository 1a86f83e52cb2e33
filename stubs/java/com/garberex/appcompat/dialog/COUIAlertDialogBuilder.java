// Stand-in for the COUI widget kit's alert dialog builder (com.garberex.appcompat.dialog):
// an AndroidX AlertDialog.Builder; titles, messages, buttons and their listeners are AppCompat's own.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    private int windowGravity = Gravity.CENTER;
    private int anchorGravity = Gravity.BOTTOM;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Where the dialog's window sits on screen (Gravity). */
    public COUIAlertDialogBuilder b0(int gravity) {
        windowGravity = gravity;
        return this;
    }

    /** Where the dialog sits relative to an anchor view given to d0 (Gravity.TOP or BOTTOM). */
    public COUIAlertDialogBuilder c0(int gravity) {
        anchorGravity = gravity;
        return this;
    }

    /**
     * Creates and shows the dialog: at its window gravity, or, with an anchor view, just below (or
     * above) the anchor.
     */
    public AlertDialog d0(View anchor) {
        AlertDialog dialog = create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (anchor != null) {
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = loc[0];
                lp.y = (anchorGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? loc[1] : loc[1] + anchor.getHeight();
            } else {
                lp.gravity = windowGravity;
            }
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }
}
