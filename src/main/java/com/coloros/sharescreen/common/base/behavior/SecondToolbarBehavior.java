/*
 * Coordinator behavior for an app bar whose divider line fades in and widens, by shrinking its
 * side margins, as the scrolling content moves up beneath it. When a vertical nested scroll starts
 * and the space above the scrolling child is no taller than the bar, it caches the bar height, the
 * scrolling view, the divider and the derived thresholds once. It then hooks a scroll listener
 * onto the target. Each scroll event, from that listener or from onScroll, runs
 * updateScrollOffsets, which reads the content's on-screen top and maps it to divider alpha and
 * margins. It never claims the nested scroll itself.
 */
package com.coloros.sharescreen.common.base.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coloros.sharescreen.common.utils.UiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.sharescreen.aar.R;

public class SecondToolbarBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {

    private View dividerLine;
    private AppBarLayout.LayoutParams dividerParams;
    private View scrollView;
    private View visibleChild;

    private int appBarHeight;

    private int commonMargin;

    /**
     * Screen y at or above which the divider is fully opaque: appBarHeight minus alphaRange.
     */
    private int alphaStartPoint;

    /**
     * Screen-y window for the margins: full margins at widthEndPoint and below, none at
     * widthStartPoint and above.
     */
    private int widthStartPoint;
    private int widthEndPoint;

    private int alphaRange;
    private int widthRange;

    /**
     * Scratch values from the latest pass; only dividerLine and its params carry results out.
     */
    private int currentTop;
    private int lastShift;
    private int shiftAmount;
    private float alphaValue;
    private float widthFraction;

    private int[] location = new int[2];

    private Resources resources;

    public SecondToolbarBehavior() {
    }

    /**
     * Only this constructor loads the dimensions, and handleNestedScroll reads resources and
     * alphaRange, so it relies on initDimens having run.
     */
    public SecondToolbarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDimens(context);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
        View child,
        View directTargetChild,
        View target,
        int nestedScrollAxes,
        int type) {
        // The cast requires the behavior to be attached to an AppBarLayout.
        return handleNestedScroll(coordinatorLayout, (AppBarLayout) child, directTargetChild, target, nestedScrollAxes, type);
    }

    private void initDimens(Context context) {

        this.resources = context.getResources();

        this.commonMargin = this.resources.getDimensionPixelOffset(R.dimen.common_margin);

        this.alphaRange = this.resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset);

        this.widthRange = this.resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset);
    }

    public boolean handleNestedScroll(CoordinatorLayout coordinatorLayout,
        AppBarLayout child,
        View directTargetChild,
        View target,
        int nestedScrollAxes,
        int type) {
        // 2 is the vertical scroll axis; the height test holds when coordinator height minus the
        // child's height is at most the bar's, e.g. 1000 - 850 = 150 against a 200 bar.
        boolean isNeedScroll = (nestedScrollAxes & 2) != 0 && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= child.getHeight();
        if (UiUtils.INSTANCE.isScrollEffectDisabled()) {
            return false;
        }

        if (isNeedScroll) {
            // Cached once, because the height stays positive after the first measure, so later
            // starts keep the first target and divider.
            if (this.appBarHeight <= 0) {
                this.appBarHeight = child.getMeasuredHeight();
                this.scrollView = target;
                this.dividerLine = child.findViewById(R.id.divider_line);
                this.dividerParams = (AppBarLayout.LayoutParams) this.dividerLine.getLayoutParams();
                this.alphaStartPoint = this.appBarHeight - this.alphaRange;
                this.widthEndPoint = this.appBarHeight - this.resources.getDimensionPixelOffset(R.dimen.divider_width_start_count_offset);
                this.widthStartPoint = this.widthEndPoint - this.widthRange;
            }
            // Set on every qualifying start, replacing any earlier listener, and only after the
            // cached fields exist, since updateScrollOffsets needs them.
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override // android.view.View.OnScrollChangeListener
                public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateScrollOffsets();
                }
            });
        }
        // Returning false declines the nested scroll, so the behavior observes scrolling through
        // listeners without receiving nested scroll calls.
        return false;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateScrollOffsets();
    }

    /**
     * Requires handleNestedScroll to have cached scrollView, dividerLine and the thresholds first.
     */
    private void updateScrollOffsets() {
        this.visibleChild = null;
        View scrollView = this.scrollView;
        // Tracks the first visible child of the scroll view, falling back to the scroll view
        // itself when it is not a group or has no visible child.
        if (scrollView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) scrollView;
            if (viewGroup.getChildCount() > 0) {
                int index = 0;
                while (true) {
                    if (index >= viewGroup.getChildCount()) {
                        break;
                    } else if (viewGroup.getChildAt(index).getVisibility() != View.VISIBLE) {
                        index++;
                    } else {
                        this.visibleChild = viewGroup.getChildAt(index);
                        break;
                    }
                }
            }
        }
        if (this.visibleChild == null) {
            this.visibleChild = this.scrollView;
        }
        this.visibleChild.getLocationOnScreen(this.location);
        // location[1] is the tracked view's on-screen top; the same array is refilled on each
        // pass.
        this.currentTop = this.location[1];
        this.shiftAmount = 0;
        // With a bar of 200 and alphaRange 40, alphaStartPoint is 160; a top of 180 gives a shift
        // of 20, so alpha is 0.5, a top above 200 gives 0, and a top of 160 or less is fully
        // opaque.
        this.shiftAmount = this.currentTop < this.alphaStartPoint ? this.alphaRange : this.currentTop > this.appBarHeight ? 0 : this.appBarHeight - this.currentTop;
        this.lastShift = this.shiftAmount;
        int top = this.currentTop;
        if (top > this.alphaStartPoint) {
            this.alphaValue = ((float) Math.abs(this.lastShift)) / this.alphaRange;
            this.dividerLine.setAlpha(this.alphaValue);
        } else {
            this.dividerLine.setAlpha(1.0f);
        }
        // With widthEndPoint 180 and widthRange 30, widthStartPoint is 150; a top of 165 gives a
        // fraction of 0.5, so a common margin of 32 becomes 16 on each side.
        this.shiftAmount = top < this.widthStartPoint ? this.widthRange : top > this.widthEndPoint ? 0 : this.widthEndPoint - top;
        this.lastShift = this.shiftAmount;
        this.widthFraction = ((float) Math.abs(this.lastShift)) / this.widthRange;
        AppBarLayout.LayoutParams layoutParams = this.dividerParams;
        // Both side margins shrink together, keeping the line centred, while the top and bottom
        // margins stay as they were.
        layoutParams.setMargins((int) (((float) this.commonMargin) * (1.0f - this.widthFraction)), this.dividerParams.topMargin, (int) (((float) this.commonMargin) * (1.0f - this.widthFraction)), this.dividerParams.bottomMargin);
        this.dividerLine.setLayoutParams(this.dividerParams);
    }
}
