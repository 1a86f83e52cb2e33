// Stand-in for the COUI widget kit's security alert dialog builder: an AlertDialog with an optional
// "don't ask again" check box; the selected listener (g) gets the button pressed and the box's state.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

public class COUISecurityAlertDialogBuilder extends COUIAlertDialogBuilder {

    /** Called with the button pressed (DialogInterface.BUTTON_*) and whether the box was ticked. */
    public interface g {
        void a(int which, boolean isChecked);
    }

    private boolean checked;
    private boolean hasCheckBox;
    private int negativeRes;
    private int positiveRes;
    private g listener;

    public COUISecurityAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUISecurityAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Initial state of the check box. */
    public COUISecurityAlertDialogBuilder v0(boolean isChecked) {
        checked = isChecked;
        return this;
    }

    /** Whether the check box shows. */
    public COUISecurityAlertDialogBuilder w0(boolean show) {
        hasCheckBox = show;
        return this;
    }

    /** Text of the negative button. */
    public COUISecurityAlertDialogBuilder x0(int resId) {
        negativeRes = resId;
        return this;
    }

    /** Text of the positive button. */
    public COUISecurityAlertDialogBuilder A0(int resId) {
        positiveRes = resId;
        return this;
    }

    public COUISecurityAlertDialogBuilder z0(g l) {
        listener = l;
        return this;
    }

    @Override
    public AlertDialog create() {
        final CheckBox box = new CheckBox(getContext());
        box.setText(getContext().getString(coui.support.appcompat.R.string.coui_security_alert_checkbox));
        box.setChecked(checked);
        if (hasCheckBox) {
            FrameLayout frame = new FrameLayout(getContext());
            int pad = Math.round(24 * getContext().getResources().getDisplayMetrics().density);
            frame.setPadding(pad, 0, pad, 0);
            frame.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(frame);
        }
        DialogInterface.OnClickListener click = (dialog, which) -> {
            if (listener != null) {
                listener.a(which, hasCheckBox && box.isChecked());
            }
        };
        if (positiveRes != 0) {
            setPositiveButton(positiveRes, click);
        }
        if (negativeRes != 0) {
            setNegativeButton(negativeRes, click);
        }
        return super.create();
    }
}
