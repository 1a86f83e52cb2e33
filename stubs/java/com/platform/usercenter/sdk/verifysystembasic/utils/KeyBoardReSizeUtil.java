// Stand-in for the account verification SDK's (verifysystembasic) keyboard helper: while the soft
// keyboard is up, the activity's content is made as tall as the part of the window left visible,
// so that the web page's inputs stay above the keyboard; release() hands the height back.
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyBoardReSizeUtil {
    private final Activity mActivity;
    private View mChild;
    private int mUsableHeightPrevious;
    private int mOriginalHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private final ViewTreeObserver.OnGlobalLayoutListener mListener = this::possiblyResizeChildOfContent;

    public KeyBoardReSizeUtil(Activity activity) {
        mActivity = activity;
    }

    public void init() {
        if (mActivity == null) {
            return;
        }
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        mChild = content.getChildAt(0);
        mOriginalHeight = mChild.getLayoutParams().height;
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChild.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        ViewGroup.LayoutParams params = mChild.getLayoutParams();
        params.height = keyboardHeight > fullHeight / 4 ? fullHeight - keyboardHeight : mOriginalHeight;
        mChild.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }

    public void release() {
        if (mChild != null) {
            mChild.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            mChild.getLayoutParams().height = mOriginalHeight;
            mChild = null;
        }
    }
}
