package com.coloros.melrelio.common.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh layout. A vertical drag that its content view can't take any further (at the
 * top when pulling down, at the bottom when pulling up) moves the whole layout with damping and
 * reports the distance to the header or footer loading view. Released past the loading view's
 * threshold it stays at the threshold while the listeners refresh, until setRefreshCompleted /
 * finishRefresh (or setLoadingMoreCompleted) brings it back to rest.
 */
public class BounceLayout extends FrameLayout {
    private static final int RELEASE_DURATION = 417;
    private static final int COMPLETE_DURATION = 500;

    private final Scroller scroller;
    private final int touchSlop;
    private final List<RefreshListener> refreshListeners = new ArrayList<>();

    private ScrollChecker scrollChecker;
    private View scrollChild;
    private DragCallback eventForwardingHelper;
    private RefreshListener bounceCallBack;
    private BounceCallBack refreshCallBack;
    private BaseLoadingView headerView;
    private BaseLoadingView footerView;

    /** Distance at which a pull triggers; 0 leaves each loading view's own threshold. */
    private int mDragDistanceThreshold;
    /** Largest drag distance; 0 means no limit. */
    private int mMaxDragDistance;
    private float dampingCoefficient = 2.5f;
    private boolean disallowBounce;
    private boolean hasMore;
    private boolean disableLoadingMore;
    private boolean showTips;

    /** Pulled distance: positive when pulled down, negative when pulled up. */
    private float bounceOffset;
    private float viewHeight;
    private boolean refreshing;
    private boolean loadingMore;

    private boolean dragging;
    private int activePointerId = -1;
    private float downX;
    private float downY;
    private float lastY;

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollChecker == null || scrollChild == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float y = ev.getY(index);
                if (!dragging) {
                    float totalY = y - downY;
                    if (Math.abs(totalY) > touchSlop && Math.abs(totalY) > Math.abs(x - downX)
                            && mayBounce(x, y, totalY)) {
                        dragging = true;
                        lastY = y;
                        // The content view gives up the gesture from here on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    lastY = y;
                    break;
                }
                moveBy(y - lastY);
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                if (bounceOffset != 0f) {
                    release();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether a vertical drag of totalY (positive downwards) moves this layout instead of its content. */
    private boolean mayBounce(float x, float y, float totalY) {
        if (bounceOffset != 0f) {
            return true;
        }
        if (eventForwardingHelper != null && !eventForwardingHelper.onDrag(downX, downY, x, y)) {
            return false;
        }
        if (totalY > 0) {
            return headerView != null && scrollChecker.isAtTop(scrollChild);
        }
        return footerView != null && !disableLoadingMore && scrollChecker.isAtBottom(scrollChild);
    }

    /** Moves by a finger step dy, damped more the further the layout is already pulled. */
    private void moveBy(float dy) {
        float ratio = viewHeight > 0 ? Math.abs(bounceOffset / viewHeight) : 0f;
        float factor = ratio >= 1f ? Float.MAX_VALUE : 1f / (1f - ratio);
        float newOffset = bounceOffset + dy / (dampingCoefficient * factor);
        // Crossing the rest position stops there: a pull down never turns into a pull up.
        if (bounceOffset * newOffset < 0) {
            newOffset = 0f;
        }
        if (mMaxDragDistance > 0) {
            newOffset = Math.max(-mMaxDragDistance, Math.min(mMaxDragDistance, newOffset));
        }
        if (bounceOffset == 0f && newOffset != 0f) {
            for (RefreshListener listener : listeners()) {
                listener.onPullStart();
            }
        }
        setOffset(newOffset);
    }

    private void setOffset(float offset) {
        float old = bounceOffset;
        bounceOffset = offset;
        if (!disallowBounce) {
            scrollTo(0, -Math.round(offset));
        }
        if (headerView != null && offset >= 0f) {
            headerView.onPull(offset);
        }
        if (footerView != null && offset <= 0f) {
            footerView.onPull(offset);
        }
        if (old != 0f && offset == 0f && !refreshing && !loadingMore) {
            for (RefreshListener listener : listeners()) {
                listener.onReset();
            }
        }
    }

    private void release() {
        if (bounceOffset > 0f && headerView != null && (refreshing || headerView.isRefreshing())) {
            if (!refreshing) {
                refreshing = true;
                headerView.stopAnimation();
                for (RefreshListener listener : listeners()) {
                    listener.onPullRelease();
                }
                if (refreshCallBack != null) {
                    refreshCallBack.startRefresh();
                }
            }
            animateTo(headerView.getMDragDistanceThreshold(), RELEASE_DURATION);
        } else if (bounceOffset < 0f && footerView != null && hasMore && !disableLoadingMore
                && (loadingMore || footerView.isRefreshing())) {
            if (!loadingMore) {
                loadingMore = true;
                footerView.stopAnimation();
                for (RefreshListener listener : listeners()) {
                    listener.onPullRelease();
                }
                if (refreshCallBack != null) {
                    refreshCallBack.startLoadingMore();
                }
            }
            animateTo(-footerView.getMDragDistanceThreshold(), RELEASE_DURATION);
        } else {
            animateTo(0, RELEASE_DURATION);
        }
    }

    private void animateTo(float offset, int duration) {
        int from = -Math.round(bounceOffset);
        int to = -Math.round(offset);
        scroller.forceFinished(true);
        if (from == to) {
            setOffset(offset);
            return;
        }
        scroller.startScroll(0, from, 0, to - from, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!dragging && scroller.computeScrollOffset()) {
            setOffset(-scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    private List<RefreshListener> listeners() {
        List<RefreshListener> all = new ArrayList<>();
        if (bounceCallBack != null) {
            all.add(bounceCallBack);
        }
        all.addAll(refreshListeners);
        return all;
    }

    /** Ends a pull-down refresh (and a load-more) and brings the layout back to rest. */
    public void setRefreshCompleted() {
        boolean wasBusy = refreshing || loadingMore;
        if (refreshing && headerView != null) {
            headerView.startAnimation();
        }
        if (loadingMore && footerView != null) {
            footerView.startAnimation();
        }
        refreshing = false;
        loadingMore = false;
        if (wasBusy) {
            for (RefreshListener listener : listeners()) {
                listener.onRefreshComplete();
            }
        }
        post(() -> {
            if (!dragging && bounceOffset != 0f) {
                animateTo(0, COMPLETE_DURATION);
            }
        });
    }

    /** Same as setRefreshCompleted. */
    public void finishRefresh() {
        setRefreshCompleted();
    }

    /** Ends a pull-up load and brings the layout back to rest. */
    public void setLoadingMoreCompleted() {
        if (loadingMore) {
            if (footerView != null) {
                footerView.startAnimation();
            }
            loadingMore = false;
            for (RefreshListener listener : listeners()) {
                listener.onRefreshComplete();
            }
        }
        post(() -> {
            if (!dragging && bounceOffset < 0f) {
                animateTo(0, COMPLETE_DURATION);
            }
        });
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Releases a pull as lifting the finger would (the list fragment calls it when a fling ends a pull). */
    public void onRelease() {
        release();
    }

    public void setScrollChecker(ScrollChecker scrollChecker, View child) {
        this.scrollChecker = scrollChecker;
        this.scrollChild = child;
    }

    public DragCallback getEventForwardingHelper() {
        return eventForwardingHelper;
    }

    /** Asked before a drag moves this layout; false leaves the gesture to the content view. */
    public void setEventForwardingHelper(DragCallback eventForwardingHelper) {
        this.eventForwardingHelper = eventForwardingHelper;
    }

    /** The same question under the name some callers give it. */
    public void setEventForwardingHelper(EventForwardingHelper eventForwardingHelper) {
        this.eventForwardingHelper = eventForwardingHelper == null ? null : eventForwardingHelper::notForwarding;
    }

    public void setBounceCallBack(RefreshListener bounceCallBack) {
        this.bounceCallBack = bounceCallBack;
    }

    public void setBounceCallBack(BounceCallBack bounceCallBack) {
        this.refreshCallBack = bounceCallBack;
    }

    public void addRefreshListener(RefreshListener listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public BaseLoadingView getHeaderView() {
        return headerView;
    }

    /** The header is added to parent; a layout-wide threshold set before applies to it. */
    public void setHeaderView(BaseLoadingView header, ViewGroup parent) {
        headerView = header;
        if (header != null) {
            header.setParent(parent);
            header.setCanTranslation(!disallowBounce);
            if (mDragDistanceThreshold > 0) {
                header.setMDragDistanceThreshold(mDragDistanceThreshold);
            }
        }
    }

    public BaseLoadingView getFooterView() {
        return footerView;
    }

    public void setFooterView(BaseLoadingView footer, ViewGroup parent) {
        footerView = footer;
        if (footer != null) {
            footer.setParent(parent);
            footer.setCanTranslation(!disallowBounce);
        }
    }

    public int getMDragDistanceThreshold() {
        return mDragDistanceThreshold;
    }

    /** The pull-down distance that triggers a refresh; handed on to the header. */
    public void setMDragDistanceThreshold(int threshold) {
        mDragDistanceThreshold = threshold;
        if (headerView != null) {
            headerView.setMDragDistanceThreshold(threshold);
        }
    }

    public int getMMaxDragDistance() {
        return mMaxDragDistance;
    }

    public void setMMaxDragDistance(int maxDragDistance) {
        mMaxDragDistance = maxDragDistance;
    }

    public void setmDampingCoefficient(float dampingCoefficient) {
        this.dampingCoefficient = dampingCoefficient;
    }

    /** With bounce disallowed the pull is still tracked and reported, but the layout doesn't move. */
    public void setmDisallowBounce(boolean disallowBounce) {
        this.disallowBounce = disallowBounce;
        if (disallowBounce && getScrollY() != 0) {
            scrollTo(0, 0);
        }
        if (headerView != null) {
            headerView.setCanTranslation(!disallowBounce);
        }
        if (footerView != null) {
            footerView.setCanTranslation(!disallowBounce);
        }
    }

    /** Whether a pull up past the footer's threshold loads more. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Disabled, a pull up at the bottom is left to the content view. */
    public void setDisableLoadingMore(boolean disableLoadingMore) {
        this.disableLoadingMore = disableLoadingMore;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }
}
