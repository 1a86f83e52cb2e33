// Stand-in for the COUI widget kit's spinner dialog base (of the rotating and progress dialogs): an
// AndroidX AlertDialog that holds a progress and a maximum set before it is created (pendingProgress,
// pendingMax) and hands them to setProgress / setMax once created.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class COUISpinnerDialog extends AlertDialog {

    protected boolean created;
    protected int pendingProgress = -1;
    protected int pendingMax = -1;

    public COUISpinnerDialog(Context context) {
        super(context);
    }

    public COUISpinnerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (pendingMax >= 0) {
            setMax(pendingMax);
            pendingMax = -1;
        }
        if (pendingProgress >= 0) {
            setProgress(pendingProgress);
            pendingProgress = -1;
        }
    }

    public void setProgress(int progress) {
        if (!created) {
            pendingProgress = progress;
        }
    }

    public void setMax(int max) {
        if (!created) {
            pendingMax = max;
        }
    }
}
