/*
 * Scales the head of a ColorAppBarLayout from the scroll position of the content below it. When a
 * vertical nested scroll starts, setupScale caches the bar height and scale range and attaches a
 * scroll listener to the scrolling view. Each later scroll event calls updateHeadScale, which
 * finds where the content's first visible child sits on screen and turns that into an offset from
 * zero to the bar height. It then passes that offset as a fraction to dispatchScaleRange.
 * setupScale returns false on every path, so the behavior never accepts the nested scroll and only
 * uses its start to hook in.
 */
package com.coloros.familyguard.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import color.support.design.widget.ColorAppBarLayout;

/**
 * Scale scrollview show head area.
 */
public class HeadScaleBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {

    /**
     * Cached on the first qualifying start. While both this and scaleRange are positive, later
     * starts skip setup, so no second listener is attached.
     */
    private int appBarHeight = 0;
    private int scaleRange = 0;
    private ColorAppBarLayout appBarLayout;
    private View scrollView;
    private View visibleChild;
    /**
     * Offset from the previous update, used to skip repeated dispatches. It starts at 0, so a
     * first computed offset of 0 dispatches nothing.
     */
    private int lastScrollOffset;


    public HeadScaleBehavior() {
    }

    public HeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return setupScale(coordinatorLayout, (ColorAppBarLayout) child, directTargetChild, target, nestedScrollAxes, type);
    }

    public boolean setupScale(CoordinatorLayout coordinatorLayout, ColorAppBarLayout appBarLayout, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Scaling applies only to vertical scrolls, when the bar has scaleable children and the
        // space above the scrolling child is no taller than the bar.
        final boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                && appBarLayout.hasScaleableChildren()
                && (coordinatorLayout.getHeight() - directTargetChild.getHeight()) <= appBarLayout.getHeight();
        if (!started) {
            return false;
        }

        if (appBarHeight <= 0 || scaleRange <= 0) {
            appBarHeight = appBarLayout.getMeasuredHeight();
            scaleRange = appBarLayout.getTotalScaleRange();
            this.appBarLayout = appBarLayout;
            scrollView = target;

            // From API 23 any view reports scroll changes. Below that only an AbsListView can be
            // listened to, and other targets get no updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        updateHeadScale();
                    }
                });
            } else if (target instanceof AbsListView) {
                ((AbsListView) target).setOnScrollListener(this);
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeadScale();
    }

    private void updateHeadScale() {
        visibleChild = null;

        // The first child marked VISIBLE stands for the content's top. A view that isn't a group,
        // or a group with no visible child, uses the scrolling view itself.
        if (scrollView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) scrollView;
            if (vg.getChildCount() > 0) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i).getVisibility() == View.VISIBLE) {
                        visibleChild = vg.getChildAt(i);
                        break;
                    }
                }
            }
        }

        if (visibleChild == null) {
            visibleChild = scrollView;
        }

        int[] location = new int[2];
        visibleChild.getLocationOnScreen(location);
        int firstVisibleTop = location[1];

        int offset;
        // The offset grows as the content top rises into the bar. With a bar height of 200, a top
        // at 50 gives 150 and a factor of 0.75. A top above the screen edge gives 200 (factor
        // 1.0), and a top below 200 gives 0.
        if (firstVisibleTop < 0) {
            offset = appBarHeight;
        } else if (firstVisibleTop > appBarHeight) {
            offset = 0;
        } else {
            // adjust head by the top view offset.
            offset = appBarHeight - firstVisibleTop;
        }

        // Skips the dispatch when the offset hasn't changed since the last event.
        if (lastScrollOffset == offset) {
            return;
        }
        lastScrollOffset = offset;
        float lerpFactor = (float) Math.abs(offset) / appBarHeight;
        appBarLayout.dispatchScaleRange(lerpFactor);
    }
}
