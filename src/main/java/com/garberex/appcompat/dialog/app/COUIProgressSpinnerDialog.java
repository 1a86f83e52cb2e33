/*
 * Shows a determinate horizontal progress bar inside the spinner dialog base. onCreate inflates
 * the horizontal layout and pads its body by the cancelable flag. It then installs the layout with
 * setView and, when cancelable, a Cancel button, and only then runs the superclass onCreate.
 * setProgress and setMax write to the bar once it exists and otherwise keep the value in inherited
 * pending fields.
 */
package com.garberex.appcompat.dialog.app;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garberex.appcompat.widget.COUIHorizontalProgressBar;

import coui.support.appcompat.R;

public class COUIProgressSpinnerDialog extends COUISpinnerDialog {
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private LinearLayout bodyLayout;
    private COUIHorizontalProgressBar progressBar;

    protected COUIProgressSpinnerDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.coui_progress_dialog_horizontal, null);
        this.progressBar = view.findViewById(R.id.progress);
        this.bodyLayout = view.findViewById(R.id.body);
        Resources res = getContext().getResources();
        if (this.cancelable) {
            this.bodyLayout.setPadding(0, res.getDimensionPixelSize(R.dimen.coui_progress_dialog_padding_top), 0, res.getDimensionPixelSize(R.dimen.coui_progress_cancelable_dialog_padding_bottom));
        } else {
            this.bodyLayout.setPadding(0, res.getDimensionPixelSize(R.dimen.coui_progress_dialog_padding_top), 0, res.getDimensionPixelSize(R.dimen.coui_progress_dialog_padding_bottom));
        }
        setView(view);
        if (this.cancelable) {
            // -1 is DialogInterface.BUTTON_POSITIVE, so the Cancel label occupies the positive
            // slot. Its click only forwards to the stored cancel listener; it does not call
            // cancel() itself.
            setButton(-1, getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (COUIProgressSpinnerDialog.this.cancelListener != null) {
                        COUIProgressSpinnerDialog.this.cancelListener.onCancel(dialog);
                    }
                }
            });
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setProgress(int progress) {
        // The inherited created flag decides the path. Example: setProgress(40) before show()
        // leaves the bar untouched and stores 40 in pendingProgress.
        if (this.created) {
            this.progressBar.setProgress(progress);
        } else {
            this.pendingProgress = progress;
        }
    }

    @Override
    public void setMax(int max) {
        COUIHorizontalProgressBar progressBar = this.progressBar;
        // Unlike setProgress, this checks that the bar has been inflated, which happens in
        // onCreate; before that, the value is stored in pendingMax.
        if (progressBar != null) {
            progressBar.setMax(max);
        } else {
            this.pendingMax = max;
        }
    }
}
