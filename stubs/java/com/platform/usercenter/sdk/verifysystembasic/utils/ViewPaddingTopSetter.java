// Stand-in for the account verification SDK's (verifysystembasic) animation helper: the
// "paddingTop" property of one view, for an ObjectAnimator.
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.view.View;

public class ViewPaddingTopSetter {
    private final View mView;

    public ViewPaddingTopSetter(View view) {
        mView = view;
    }

    public int getPaddingTop() {
        return mView.getPaddingTop();
    }

    public void setPaddingTop(int paddingTop) {
        mView.setPadding(mView.getPaddingLeft(), paddingTop, mView.getPaddingRight(), mView.getPaddingBottom());
    }
}
