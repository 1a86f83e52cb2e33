package com.coloros.familyguard.common.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View helpers of the older screens.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** Every view below [view] (children, their children, ...), parents before their children. */
    public static List<View> getAllChildViews(View view) {
        List<View> views = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                views.addAll(getAllChildViews(child));
            }
        }
        return views;
    }
}
