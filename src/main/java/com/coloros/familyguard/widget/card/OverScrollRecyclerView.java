/*
 * A RecyclerView that lets an upward finger drag move all visible children once the list can no
 * longer scroll toward its end, then animates them back on release. onTouchEvent routes each
 * event. A release with a non-zero offset triggers the spring-back, normal scrolling goes to
 * RecyclerView while content remains below, and upward vertical moves go to handlePull. handlePull
 * accumulates a damped dragOffset and applies it as translationY to every child. Item animations
 * are switched off, and the vertical speed at the last release is kept for callers.
 */
package com.coloros.familyguard.widget.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class OverScrollRecyclerView extends RecyclerView {

    private OverScrollRecyclerView recyclerView;

    private VerticalDragState dragState;

    private Interpolator interpolator;

    private TouchState touchState;

    private ScrollDistance scrollDistance;

    /**
     * Accumulated child translation. A non-zero value means the children are displaced and a
     * release must animate them back.
     */
    private float dragOffset;

    /**
     * Pixels per millisecond at the last release. It defaults to 1 when too few samples exist.
     */
    private float moveVelocity = 1;

    private boolean touchDisabled;

    class TouchState {
        boolean isDragging;

        /**
         * -1 means no pull has registered a pointer yet, and release then does nothing.
         */
        int pointerId = -1;
    }

    protected class VerticalDragState extends TouchState {
        float delta;

        /**
         * Compares pointer 0's current position with its oldest historical sample. It returns
         * false when there is no history or the move is mostly horizontal. Otherwise it stores the
         * vertical delta, and isDragging is true only for a downward finger move.
         */
        protected boolean track(MotionEvent event) {
            // Requires motion event should have history
            int count = event.getHistorySize();
            if (count == 0) {
                return false;
            }
            float deltaY = event.getY(0) - event.getHistoricalY(0, 0);
            float deltaX = event.getX(0) - event.getHistoricalX(0, 0);

            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                return false;
            }
            this.delta = deltaY;
            this.isDragging = deltaY > 0;
            return true;
        }
    }

    protected class ScrollDistance {
        float height;

        protected void measure(View view) {
            height = view.getHeight();
        }
    }

    public OverScrollRecyclerView(Context context) {
        this(context, null);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dragState = new VerticalDragState();
        this.touchState = new TouchState();
        this.recyclerView = this;
        this.scrollDistance = new ScrollDistance();
        this.interpolator = new DecelerateInterpolator(2f);
        // Nested scrolling is disabled so that this view handles its own end-of-list pulls.
        setNestedScrollingEnabled(false);
        setItemViewCacheSize(6);
        setHasFixedSize(false);
        configureAnimator();
    }

    /**
     * Sets every item animation duration to zero. It dereferences and casts the current animator,
     * so it requires a non-null SimpleItemAnimator such as RecyclerView's default one.
     */
    public void configureAnimator() {
        getItemAnimator().setAddDuration(0);
        getItemAnimator().setChangeDuration(0);
        getItemAnimator().setMoveDuration(0);
        getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = true;
        // While touch is disabled, every event is consumed and ignored.
        if (touchDisabled)  {
            return intercept;
        }

        if (MotionEvent.ACTION_UP == event.getAction()) {
            // Measured before release runs, so callers reading the velocity after a fling-back see
            // this gesture's value.
            updateVelocity(event);
        }

        if (MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
            if (this.dragOffset != 0) {
                return release();
            }
        }
        // Normal scrolling takes priority as long as content remains toward the end of the list.
        if (recyclerView.canScrollVertically(1)) {
            return super.onTouchEvent(event);
        }
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (isVerticalPull(event)) {
                return handlePull(event);
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateVelocity(MotionEvent event) {
        // Uses the first two historical samples. For example, 12px between samples 8ms apart gives
        // 1.5.
        if (event.getHistorySize() < 2) {
            moveVelocity = 1;
        } else {
            float delta = event.getHistoricalY(0,0) - event.getHistoricalY(0,1);
            long time = event.getHistoricalEventTime(1) - event.getHistoricalEventTime(0);
            moveVelocity = Math.abs(delta) / time;
        }
    }

    public float getCurrentMoveYVelocity() {
        return moveVelocity;
    }

    public void setDisableTouch(boolean disable) {
        touchDisabled = disable;
    }

    /**
     * With no history the event counts as a pull, and handlePull then rejects it through track.
     * Otherwise only a mostly vertical move whose Y decreased counts.
     */
    private boolean isVerticalPull(MotionEvent event) {
        int count = event.getHistorySize();
        if (count == 0) {
            return true;
        }
        float y0 = event.getY(0);
        float y1 = event.getHistoricalY(0,0);
        float x0 = event.getX(0);
        float x1 = event.getHistoricalX(0, 0);
        float deltaY = y0 - y1;
        float deltaX = x0 - x1;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            return false;
        }
        if (deltaY < 0) {
            return true;
        }
        return false;
    }

    private boolean handlePull(MotionEvent event) {
        if (!this.dragState.track(event)) {
            return false;
        }
        final int pointerId = event.getPointerId(0);
        // The first pull records the pointer and the direction and resets the offset. Moves from a
        // different pointer are then rejected.
        if (touchState.pointerId == -1) {
            touchState.pointerId = pointerId;
            this.dragOffset = 0;
            this.touchState.isDragging = dragState.isDragging;
        } else if (touchState.pointerId != pointerId) {
            return false;
        }

        float delta = dragState.delta;
        // A move in the direction recorded at the start of the pull is divided by 4, otherwise by
        // 1. For example, a delta of -20px in the recorded direction adds -5 to dragOffset.
        float factor = dragState.isDragging ==
                touchState.isDragging ? 4.0f : 1.0f;
        float progress = delta / factor;
        dragOffset += progress;
        final long duration = event.getEventTime() - event.getHistoricalEventTime(0);
        if (duration < 0) {
        } else if (duration == 0) {
        } else {
        }

        translateChildren(dragOffset);
        return true;
    }

    private void translateChildren(final float translation) {
        for (int i=0; i<recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setTranslationY(translation);
        }
    }

    private boolean release() {
        final int pointerId = touchState.pointerId;
        if (pointerId == -1) {
            return false;
        }
        animateBack();
        return true;
    }

    protected void animateBack() {
        this.scrollDistance.measure(recyclerView);
        // Duration scales with how far the children moved relative to the view's height, capped by
        // 800ms and floored at 200ms. For example, an offset of -150 in a 1500px view gives 80ms,
        // raised to 200. An offset of -600 gives 320ms.
        final float ratio = Math.abs(dragOffset) / scrollDistance.height;
        final int maxOverScrollDuration = 800;
        int duration = (int) (ratio * maxOverScrollDuration);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(dragOffset, 0);
        final int minAnimDuration = 200;
        valueAnimator.setDuration(Math.max(duration, minAnimDuration));
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                translateChildren(offset);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset is cleared only when the animation ends, so until then a release
                // still sees a non-zero offset.
                dragOffset = 0;
            }
        });
        valueAnimator.start();
    }

}
