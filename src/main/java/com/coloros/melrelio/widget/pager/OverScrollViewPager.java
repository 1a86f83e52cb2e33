/*
 * A ViewPager that, when the user drags horizontally past the first or last page, stops normal
 * paging. With a single page this works in either direction. Instead it feeds a damped drag offset
 * into an OverScrollHelper, which is also installed as the page transformer, and animates that
 * offset back to zero on release. The offset applies to whatever view was last passed to
 * setCurrentPage. A page-change listener keeps location updated as pages settle, and
 * canStartOverScroll combines location with the direction of each move. While overScrollOffset is
 * non-zero every touch event is consumed, so the pager cannot page. activePointerId,
 * overScrollOffset and animating are reset only when the spring-back animation ends, and
 * setNoScroll turns off both intercepting and handling touches.
 */
package com.coloros.melrelio.widget.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.logging.Logger2;
import com.coloros.melrelio.widget.OverScrollHelper;

/**
 * 类ViewPager，使用方法类似ViewPager
 */

public class OverScrollViewPager extends ViewPager {

    private static final String TAG = "NoScrollViewPager";
    private boolean animating;
    private boolean noScroll;
    /**
     * INVALID_POINTER_ID means no overscroll drag has claimed a pointer yet.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Accumulated damped horizontal displacement in pixels, positive when pulled right; any
     * non-zero value means an overscroll is in progress and onTouchEvent swallows events.
     */
    private float overScrollOffset;
    /**
     * Largest allowed absolute overScrollOffset, recomputed on each layout; it is 0 before the
     * first layout, so every non-zero move is reverted until then.
     */
    private float threshold;
    private View currentPage;
    private OverScrollHelper overScrollHelper = new OverScrollHelper();
    private ValueAnimator animator;

    /**
     * Where the pager rests: START on page 0, END on the last page, MIDDLE on any other page or
     * while between pages.
     */
    private static int LOCATION_START = -1;
    private static int LOCATION_MIDDLE = 0;
    private static int LOCATION_END = 1;

    /**
     * Starting at END means a leftward drag can overscroll even before the first onPageScrolled.
     */
    private int location = LOCATION_END;

    public OverScrollViewPager(Context context) {
        this(context, null);
    }

    public OverScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same helper that receives overscroll offsets is also applied to pages as they
        // scroll, with reverse drawing order.
        setPageTransformer(true, overScrollHelper);

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only a fully settled page (offset exactly 0) counts as an edge; with one page,
                // position 0 matches first and location becomes START.
                if (positionOffset == 0) {
                    if (position == 0) {
                        location = LOCATION_START;
                    } else if (position == getAdapter().getCount() - 1) {
                        location = LOCATION_END;
                    } else {
                        location = LOCATION_MIDDLE;
                    }
                } else {
                    location = LOCATION_MIDDLE;
                }
                Logger2.debug(TAG, "CURRENT_LOC==" + location);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: a 1080 px wide pager gets a threshold of 360 px of damped offset, about 1800 px
        // of finger travel at the 1/5 damping.
        threshold = getWidth() / 3.0f;
    }

    public void setCurrentPage(View currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Every child request is ignored, so children cannot stop this pager from intercepting drags.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll) {
            return false;
        }
        // A qualifying move is consumed here and never reaches ViewPager; the spring-back starts
        // once on release, and UPs arriving while it runs fall through to the check below.
        if (event.getAction() == MotionEvent.ACTION_MOVE && canStartOverScroll(event)) {
            handleMoveOverScroll(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && overScrollOffset != 0 && !animating) {
            handleUpOverScroll();
            return true;
        }

        // Any other event while the page is still displaced, including during the spring-back, is
        // swallowed so ViewPager cannot page.
        if (overScrollOffset != 0) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void handleUpOverScroll() {
        Logger2.debug(TAG, "handleUpOverScrollEvent");
        // Duration scales with displacement at 800 ms per full width and is clamped to at least
        // 200 ms. Example: width 1080 and offset 360 give about 267 ms, and offset 270 gives
        // exactly 200 ms. A leftward (negative) offset always yields a negative value and so 200
        // ms.
        float duration = 800 * overScrollOffset / getWidth();
        if (duration < 200) {
            duration = 200;
        }
        // Animates from the current offset to 0, handing each frame's value to the helper;
        // overScrollOffset itself stays unchanged until the animation ends.
        animator = ValueAnimator.ofFloat(overScrollOffset, 0.0f);
        animator.setDuration((long) duration).setInterpolator(new DecelerateInterpolator(2));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                overScrollHelper.setOverScrollOffset(currentPage, offset);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                Logger2.debug(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.debug(TAG, "onAnimationEnd");
                // Clearing state here rather than on UP keeps the pointer latched and onTouchEvent
                // swallowing events for the whole spring-back.
                animating = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                overScrollOffset = 0;
            }
        });
        animator.start();
    }

    private void handleMoveOverScroll(MotionEvent event) {
        Logger2.debug(TAG, "handleMoveOverScrollEvent");
        // The first pointer is latched. Moves whose pointer 0 has another id are ignored until
        // onAnimationEnd resets the id.
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            activePointerId = event.getPointerId(0);
        } else if (activePointerId != event.getPointerId(0)) {
            Logger2.debug(TAG, "return");
            return;
        }

        // Uses how far pointer 0 moved across this event's batched history, from its oldest sample
        // to now, divided by 5 for resistance. Example: a 50 px move in one batch adds 10 px.
        float currentOffset = (event.getX(0) - event.getHistoricalX(0, 0)) / 5;
        Logger2.debug(TAG, "currentOffset==" + currentOffset);
        overScrollOffset = overScrollOffset + currentOffset;
        // A move that would carry the offset past the threshold is dropped, so the page stops
        // moving and holds its last position under the limit.
        if (Math.abs(overScrollOffset) > threshold) {
            overScrollOffset = overScrollOffset - currentOffset;
            return;
        }
        overScrollHelper.setOverScrollOffset(currentPage, overScrollOffset);
    }

    private boolean canStartOverScroll(MotionEvent event) {
        // getHistoricalX(0, 0) below needs at least one historical sample, so a move event without
        // history never starts an overscroll.
        if (event.getHistorySize() <= 0) {
            return false;
        }
        boolean isHorizontalScroll = isHorizontalScroll(event);
        // A rightward drag on the first page or a leftward drag on the last is a direction the
        // pager cannot follow; a single page qualifies both ways.
        boolean isNoScrollToLeft = (getAdapter().getCount() == 1
                || location == LOCATION_START) && isScrollingRight(event);

        boolean isNoScrollToRight = (getAdapter().getCount() == 1
                || location == LOCATION_END) && !isScrollingRight(event);
        return !animating && isHorizontalScroll && (isNoScrollToLeft || isNoScrollToRight);
    }

    private boolean isHorizontalScroll(MotionEvent event) {
        final float offsetY = event.getY(0) - event.getHistoricalY(0, 0);
        final float offsetX = event.getX(0) - event.getHistoricalX(0, 0);
        // Ties, including no movement at all, count as not horizontal.
        return Math.abs(offsetY) < Math.abs(offsetX);
    }

    private boolean isScrollingRight(MotionEvent event) {
        float deltaX = event.getX(0) - event.getHistoricalX(0, 0);
        // A zero delta counts as leftward.
        if (deltaX > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With noScroll set, neither interception nor onTouchEvent handles anything.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
