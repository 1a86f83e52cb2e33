// Stand-in for the phone maker's feedback SDK view com.oplus.feedback.common.view.FbLoadingView:
// an indeterminate progress spinner.
package com.oplus.feedback.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FbLoadingView extends ProgressBar {
    public FbLoadingView(Context context) {
        this(context, null);
    }

    public FbLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public FbLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
