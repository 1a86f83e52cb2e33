package com.coloros.familyguard.common.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.coloros.melrelio.common.utils.ScreenUtils;

/**
 * View helpers of the older screens.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Widens each view's touch area by [dp] on every side, through a TouchDelegate on its parent (one delegate per
     * parent, so the last view of a shared parent keeps it).
     */
    public static void expandTouchArea(final int dp, View... views) {
        for (final View view : views) {
            if (view == null || !(view.getParent() instanceof View)) {
                continue;
            }
            final View parent = (View) view.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    int extra = ScreenUtils.dpToPx(view.getContext(), dp);
                    Rect bounds = new Rect();
                    view.getHitRect(bounds);
                    bounds.inset(-extra, -extra);
                    parent.setTouchDelegate(new TouchDelegate(bounds, view));
                }
            });
        }
    }
}
