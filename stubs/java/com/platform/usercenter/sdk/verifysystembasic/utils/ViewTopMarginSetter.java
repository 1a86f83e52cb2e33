// Stand-in for the account verification SDK's (verifysystembasic) animation helper: the
// "topMargin" property an ObjectAnimator drives, set on every view added.
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewTopMarginSetter {
    private final List<View> mViews = new ArrayList<>();
    private int mTopMargin;

    public void addView(View view) {
        mViews.add(view);
    }

    public static int getViewTopMargin(View view) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        for (View view : mViews) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
                view.setLayoutParams(params);
            }
        }
    }
}
