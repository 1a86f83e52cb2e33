/*
 * Lets the user pull a RefreshHeaderView down from above the top of the first child; releasing
 * past a trigger distance enters a refreshing state and calls RefreshListener.onRefresh.
 * onFinishInflate takes the first inflated child as the content and adds the header, parked one
 * header height above the top. The touch handlers turn vertical drags into moveSpinner and
 * finishSpinner calls. Every header move goes through setTargetOffsetTopAndBottom, which keeps
 * currentOffsetTop in step with the header's top. The owner ends a refresh with notifyRefreshEnd
 * or cancelRefresh, which animate the header back and report onRefreshFinished, while state and
 * the refreshing flag gate which transitions may run.
 */
package com.coloros.melrelio.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.coloros.melrelio.R;
import app.logging.Logger2;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.melrelio.widget.pager.PagePointView;

import java.util.ArrayList;

/**
 * 类PullRefreshLayout
 */

public class PullRefreshLayout extends RelativeLayout {
    private static final String TAG = "PullRefreshLayout";
    /**
     * Styleable attributes read in the constructor: index 0 is android:enabled, which defaults to
     * true.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.enabled
    };

    /**
     * Holds the delayed retract posted by notifyRefreshEnd so that cancelRefresh can remove it.
     */
    private Handler handler;
    private Runnable handlerRunnable;

    // 拉动操作后头部View回弹动画执行所使用的时间
    private static final int ANIMATE_OFFSET_FINISH_DURATION = 200; // In milliseconds

    private int touchSlop; // 才能激活拉动操作
    /**
     * Header top at rest is minus the header height, so the header sits fully above the layout.
     */
    private int originalOffsetTop;
    /**
     * Set to 2.3 times the header height.
     */
    private int refreshTriggerOffset; // 拉动操作结束后头部View回弹执行时触发刷新的位置
    private float initialMotionY; // DOWN事件中的Y值
    /**
     * Start point for measuring pull distance: the DOWN y plus the touch slop, so the header does
     * not jump by the slop when dragging begins.
     */
    private float initialMoveY; // MOVE事件中的Y值
    private boolean isBeingDragged;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private RefreshListener refreshListener;
    private State state = State.REFRESH_END;

    private RefreshHeaderView refreshView;
    /**
     * Static, so setting it affects every instance; while it is true, onInterceptTouchEvent will
     * not start a drag.
     */
    private static boolean isMovingChart;

    /**
     * Mirror of the header's current top, refreshed after every offset change.
     */
    private int currentOffsetTop;
    private DecelerateInterpolator interpolator;
    private int refreshViewHeight; // 完全显示状态下头部View的高度

    private boolean refreshing = false; // 是否正在刷新

    // 正常情况下下拉距离跟随文字下移的距离 , 不超过 refreshTriggerOffset-Math.abs(originalOffsetTop)
    private int textDownDistance;

    private View target; // 真实内容的ChildView

    /**
     * 刷新状态
     */
    private enum State {
        RELEASE_TO_REFRESH, // 已松手，进入刷新
        REFRESH_ON_END, // 刷新已结束，等待头部收回
        REFRESH_END, // 此时可手动拉动刷新界面
    }

    /**
     * Optional indicator that is shown only while the header is exactly at rest.
     */
    private PagePointView pagePointView;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        textDownDistance = getResources().getDimensionPixelOffset(
                R.dimen.main_refresh_notify_text_down_distance);

        setWillNotDraw(false);
        interpolator = new DecelerateInterpolator(2);

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }



    // Target's OnRefresh callback interface
    public interface RefreshListener {
        /**
         * 松手后触发刷新时调用
         */
        void onRefresh();

        /**
         * Finished refresh.
         */
        void onRefreshFinished();

        /**
         * 开始拉动时调用
         */
        void onPullStarted();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child as inflated is the content; the header is added after it, so it becomes
        // the last child.
        target = getChildAt(0);

        refreshView = new RefreshHeaderView(getContext());

        addView(refreshView);

        refreshViewHeight = refreshView.getHeaderHeight();
        // Example: a 100 px header gives a trigger of 230 px and a rest position of -100.
        refreshTriggerOffset = (int) (refreshViewHeight * 2.3f);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        originalOffsetTop = -refreshViewHeight;
        currentOffsetTop = originalOffsetTop;

        // Offsets the header by originalOffsetTop minus its present top, so it starts parked above
        // the view.
        resetToOriginalOffset();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (target == null) {
            ensureTarget();
        }
        // With no child there is nothing to size beyond the layout's own measurement.
        if (target == null) {
            return;
        }
        // The content gets exactly the padded size of this layout; UNSPECIFIED is 0, so the raw
        // constant is itself a valid spec of size 0 with unspecified mode, and the header is
        // measured at its wanted size.
        target.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));
        refreshView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        ensureTarget();
        if (target == null) {
            return;
        }
        final int childLeft = getPaddingLeft();
        // The content sits directly under the header. At rest (top -100 with a 100 px header) it
        // starts at the top padding, and it moves down with currentOffsetTop whenever layout runs.
        final int childTop = getPaddingTop() + currentOffsetTop + refreshView.getMeasuredHeight();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        target.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

        int progressViewWidth = refreshView.getMeasuredWidth();
        // Centers the header horizontally at currentOffsetTop, so a relayout keeps its dragged
        // position.
        int progressViewLeft = (width - progressViewWidth) / 2;
        refreshView.layout(progressViewLeft, currentOffsetTop, progressViewLeft + progressViewWidth,
                currentOffsetTop + refreshView.getMeasuredHeight());

    }

    /**
     * Whether it is possible for the child view of this layout to scroll up.
     */
    public boolean canChildScrollUp() {
        // True when the content is not at its top; target must already be set.
        return target.canScrollVertically(-1);
    }

    public boolean canChildScrollDown() {
        // True when the content is not at its bottom.
        return target.canScrollVertically(1);
    }

    public static void setIsMovingChart(boolean move) {
        PullRefreshLayout.isMovingChart = move;
    }

    public void cancelRefresh() {
        // Acts during RELEASE_TO_REFRESH, or during REFRESH_ON_END while refreshing is still true,
        // which is the case while a delayed retract from notifyRefreshEnd is pending; that pending
        // call is dropped and the header retracts at once.
        if (state != State.REFRESH_END && !(state == State.REFRESH_ON_END && !refreshing)) {
            state = State.REFRESH_END;
            if (handler != null && handlerRunnable != null) {
                handler.removeCallbacks(handlerRunnable);
            }
            refreshView.clearAnimation();
            refreshListener.onRefreshFinished();
            setRefreshing(false);
            Logger2.debug(TAG, "checkCurrentRefreshState close state by touch");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();

        final int action = ev.getActionMasked();

        // Together with the next check, this leaves only the case where the content is at its top
        // and can still scroll down.
        if (!isEnabled() || (canChildScrollUp() && canChildScrollDown()) || refreshing) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        if (!canChildScrollDown()) {
            // 如果在ListView滑到底部
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture snaps the header back to rest before tracking starts.
                resetToOriginalOffset();
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;

                final int initialDownIndex = ev.findPointerIndex(activePointerId);
                if (initialDownIndex < 0) {
                    return false;
                }
                // initialMotionY is recorded only here, and onTouchEvent reuses it, so dragging
                // depends on this DOWN having passed through interception.
                initialMotionY = ev.getY(initialDownIndex);
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    Logger2.warn(TAG,
                            "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                float y = ev.getY(pointerIndex);
                float yDiff = y - initialMotionY;
                if (!canChildScrollDown()) {
                    yDiff = -yDiff;
                }

                // Once the pull passes the slop downward and no chart is being moved, the rest of
                // the gesture is taken from the child and sent to onTouchEvent.
                if (yDiff > touchSlop && !isBeingDragged && !isMovingChart) {
                    initialMoveY = initialMotionY + touchSlop;
                    isBeingDragged = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }

        return false;
    }

    /**
     * True only when the follower list from ClientModel is non-null and non-empty; without it,
     * onTouchEvent refuses to pull.
     */
    private boolean hasRefreshData() {
        boolean hasData = false;

        ArrayList<FollowerInfo> infos = ClientModel.getInstance(getContext()).getFollowerList();
        if (infos != null && infos.size() > 0) {
            hasData = true;
        }
        return hasData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        int pointerIndex;

        // The same gate as interception, plus the data check.
        if (!isEnabled() || (canChildScrollUp() && canChildScrollDown()) || refreshing
                || !hasRefreshData()) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // initialMotionY is not set here; it comes from the interception DOWN.
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                pointerIndex = ev.findPointerIndex(activePointerId);

                if (pointerIndex < 0) {
                    Logger2.warn(TAG,
                            "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                float yDiff = y - initialMotionY;
                if (!canChildScrollDown()) {
                    yDiff = -yDiff;
                }

                // Covers a gesture whose drag was not already started during interception.
                if (yDiff > touchSlop && !isBeingDragged) {
                    initialMoveY = initialMotionY + touchSlop;
                    isBeingDragged = true;
                }

                if (isBeingDragged) {
                    // Half the finger travel past the slop point. Example: DOWN at 100, slop 16
                    // and the finger at 216 give (216 - 116) * 0.5 = 50.
                    final float overscrollTop = (y - initialMoveY) * .5f;
                    // A downward pull at the top moves the header, and upward movement at the
                    // bottom is consumed without moving it; anything else returns false.
                    if (overscrollTop > 0 && !canChildScrollUp()) {
                        moveSpinner(overscrollTop);
                    } else if (overscrollTop < 0 && !canChildScrollDown()) {
                        // 消费该事件，头部View不移动
                    } else {
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer that just went down becomes active, and its y is then measured
                // against the original start point.
                pointerIndex = ev.getActionIndex();

                if (pointerIndex < 0) {
                    Logger2.warn(TAG, "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP: {
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Logger2.warn(TAG,
                            "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                // finishSpinner decides the outcome from the release distance; UP returns false
                // either way.
                if (isBeingDragged) {
                    final float y = ev.getY(pointerIndex);
                    final float overscrollTop = (y - initialMoveY) * .5f;
                    isBeingDragged = false;
                    finishSpinner(overscrollTop);
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
                return false;
        }

        return true;
    }

    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        // Only indices 0 and 1 are considered: whichever of them did not lift becomes active.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new active
            // pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * 根据拉动距离移动头部View
     */
    private void moveSpinner(float overscrollTop) {
        // Up to the trigger distance the header follows overscrollTop one to one; beyond it, extra
        // pull is eased to at most one more trigger distance. Example with a 100 px header
        // (trigger 230, rest -100): overscrollTop 115 puts the top at 15. A value of 460 gives
        // tension 1, tensionPercent 0.375, extraMove 172.5 and a top of 302, and from 690 on the
        // top stays at 360.
        float originalDragPercent = overscrollTop / refreshTriggerOffset;

        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        float extraOS = Math.abs(overscrollTop) - refreshTriggerOffset;
        float slingshotDist = refreshTriggerOffset;
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(
                (tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;

        // 拉动操作中头部View移动的实际位置
        int targetY = originalOffsetTop + (int) (dragPercent * refreshTriggerOffset + extraMove);

        // resetView may have hidden the header, so the first move shows it again.
        if (refreshView.getVisibility() != View.VISIBLE) {
            refreshView.setVisibility(View.VISIBLE);
        }

        setTargetOffsetTopAndBottom(targetY - currentOffsetTop);

        // onPullStarted fires when the pull is within the trigger distance and not yet notified;
        // going past the trigger clears the flag, so coming back under it fires again.
        if (overscrollTop > refreshTriggerOffset) {
            pullStartNotified = false;
        } else if (refreshListener != null && !pullStartNotified) {
            pullStartNotified = true;
            refreshListener.onPullStarted();
        }
    }

    /**
     * Cleared only by moveSpinner past the trigger, so later pulls that stay under the trigger do
     * not fire onPullStarted again.
     */
    private boolean pullStartNotified;

    // 松手后根据拉动距离决定是否刷新
    private void finishSpinner(float overscrollTop) {
        // Three outcomes depend on release distance. Example with trigger 230: above 230 refresh
        // starts now, and above about 153.3 the header first slides to the refresh position and
        // refreshes when that ends. Otherwise the header returns to rest.
        if (overscrollTop > refreshTriggerOffset) {
            state = State.RELEASE_TO_REFRESH;
            refreshView.onReleaseToRefresh();
            // Animates the header to the refresh position, refreshTriggerOffset minus the header
            // height (130 in the example).
            updateRefreshing(true, true);

            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (overscrollTop > refreshTriggerOffset * 2 / 3.0f) {
            // The header slides to an absolute top of refreshTriggerOffset minus the header height,
            // the same position updateRefreshing then animates it to.
            animateOffsetTo(currentOffsetTop, refreshTriggerOffset + originalOffsetTop, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    state = State.RELEASE_TO_REFRESH;
                    refreshView.onReleaseToRefresh();
                    updateRefreshing(true, true);

                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            refreshing = false;
            // 拉动头部View没超出刷新范围，所以此时动态回到原位
            animateOffsetTo(currentOffsetTop, originalOffsetTop, null);
        }
    }

    /**
     * Notify the widget that refreshing state has changed.
     *
     * @param refreshing Whether or not the view should be refreshing
     */
    public void setRefreshing(boolean refreshing) {
        Logger2.warn(TAG, "setRefreshing() [1] refreshing = " + refreshing + ", mRefreshing = " + this.refreshing);
        // Turning refreshing on puts the header at the refresh position at once, with no
        // animation, header callback or listener call. Any other call goes through
        // updateRefreshing, where a repeated true does nothing and false animates the header home.
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;

            // 开启刷新时直接把头部设置为完全显示
            int endTarget = refreshTriggerOffset + originalOffsetTop;
            setTargetOffsetTopAndBottom(endTarget - currentOffsetTop);
        } else {
            updateRefreshing(refreshing, false);
        }
    }

    /**
     * Notify the widget that refresh state has changed.
     *
     * @param refreshing Whether or not this widget should be refreshing
     * @param notify     仅用于日志输出
     */
    private void updateRefreshing(boolean refreshing, final boolean notify) {
        Logger2.warn(TAG, "setRefreshing() [2] refreshing = " + refreshing + ", mRefreshing = " + this.refreshing
                + ", notify = " + notify);
        // Acts only when the flag actually changes.
        if (this.refreshing != refreshing) {
            ensureTarget();
            this.refreshing = refreshing;
            if (refreshing) {

                refreshView.onRefreshing();
                // Equals refreshTriggerOffset + originalOffsetTop, because originalOffsetTop is
                // negative.
                int endTarget = refreshTriggerOffset - Math.abs(originalOffsetTop);

                animateOffsetTo(currentOffsetTop, endTarget, refreshAnimationListener);
            } else {
                // 刷新结束后，头部View回到原位
                animateOffsetTo(currentOffsetTop, originalOffsetTop, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Back at rest, REFRESH_END resumes onOffsetChanged reports and makes
                        // notifyRefreshEnd and cancelRefresh no-ops until the next release.
                        state = State.REFRESH_END;
                        refreshView.onRefreshReset();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * 设置刷新头部元素完成显示，进入刷新状态
     */
    private Animation.AnimationListener refreshAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // If refreshing is still on when the slide ends, the cached top is synced to where the
            // header stopped; if it was turned off meanwhile, the header is hidden and parked.
            if (refreshing) {
                currentOffsetTop = refreshView.getTop();
            } else {
                resetView();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public void notifyRefreshEnd(RefreshDataFrom from) {
        Logger2.debug(TAG, "notifyRefreshEnd from -->" + from);

        // Acts only in RELEASE_TO_REFRESH, the one remaining state, so repeated calls do nothing.
        if (state != State.REFRESH_END && state != State.REFRESH_ON_END) {
            state = State.REFRESH_ON_END;
            refreshView.onRefreshEnd(from);
            Logger2.debug(TAG, "notifyRefreshEnd setRefreshing(false)");

            boolean isShowRefreshTip = from == RefreshDataFrom.NotTheLatest
                    || from == RefreshDataFrom.NoNetwork
                    || from == RefreshDataFrom.TodayData
                    || from == RefreshDataFrom.YesterdayData;
            // For these four sources the retract and onRefreshFinished wait 4000 ms. The Handler
            // is bound to the calling thread's Looper, and the runnable is kept for cancelRefresh.
            if (isShowRefreshTip) {
                handler = new Handler();
                handler.postDelayed(handlerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                        if (refreshListener != null) {
                            refreshListener.onRefreshFinished();
                        }
                    }
                }, 4000);
            } else {
                setRefreshing(false);
                if (refreshListener != null) {
                    refreshListener.onRefreshFinished();
                }
            }
        }
    }

    /**
     * Used on disable and on detach: stops any offset animation, hides the header and parks it at
     * rest.
     */
    private void resetView() {
        refreshView.clearAnimation();
        refreshView.setVisibility(View.GONE);
        resetToOriginalOffset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            resetView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetView();
    }

    private void ensureTarget() {
        if (target == null) {
            target = getChildAt(0);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Requests are dropped for AbsListView content below Lollipop; otherwise they are passed
        // on only when there is no content yet or it has nested scrolling enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && target instanceof AbsListView) {
            // Nope.
        } else if (target == null || target.isNestedScrollingEnabled()) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void animateOffsetTo(int start, int end, Animation.AnimationListener listener) {
        final OffsetAnimation animation = new OffsetAnimation(start, end);
        animation.setDuration(ANIMATE_OFFSET_FINISH_DURATION);
        animation.setInterpolator(interpolator);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        // Clearing first means a new slide replaces any running one.
        refreshView.clearAnimation();
        refreshView.startAnimation(animation);
    }

    private class OffsetAnimation extends Animation {
        public int startOffset, endOffset;

        public OffsetAnimation(int startOffset, int endOffset) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Sets an absolute top each frame by offsetting from the header's actual top. Example:
            // from -100 to 130 at interpolated time 0.5, the top goes to 15.
            int targetTop = startOffset + (int) ((endOffset - startOffset) * interpolatedTime);
            int offset = targetTop - refreshView.getTop();
            setTargetOffsetTopAndBottom(offset);
        }
    }

    void resetToOriginalOffset() {
        setTargetOffsetTopAndBottom(originalOffsetTop - refreshView.getTop());
    }

    void setTargetOffsetTopAndBottom(int offset) {
        // Raised on every move so it draws above the content.
        refreshView.bringToFront();
        ViewCompat.offsetTopAndBottom(refreshView, offset);

        currentOffsetTop = refreshView.getTop();

        // Example: with trigger 230 and a 100 px header the range is 130, and with
        // textDownDistance 40 a top of 65 yields a translation of 20 px. Above the range the last
        // translation is kept.
        int refreshRange = refreshTriggerOffset - Math.abs(originalOffsetTop);
        if (currentOffsetTop <= refreshRange) {
            // 正常move情况下按比例移动位置
            refreshView.setTranslationY(currentOffsetTop * textDownDistance / (float) refreshRange);
        }

        // The header is told about offsets only while no refresh cycle is running.
        if (state == State.REFRESH_END) {
            refreshView.onOffsetChanged(currentOffsetTop);
        }


        // The indicator is allowed only when the header is exactly at rest, and is made invisible
        // through setAllowDisplay at any other offset.
        if (currentOffsetTop == originalOffsetTop) {
            if (pagePointView != null) {
                pagePointView.setAllowDisplay(true);
            }
        } else {
            if (pagePointView != null) {
                pagePointView.setAllowDisplay(false);
            }
        }
    }

    public void setPagePointView(PagePointView pagePointView) {
        this.pagePointView = pagePointView;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
}
