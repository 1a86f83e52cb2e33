/*
 * Gives a ColorListView drag-to-select behaviour. A press within the checkbox zone of a row starts
 * a selection run, and the adapter, cast to h, receives a(position) for that row. While the finger
 * keeps moving, it receives b(position) for whichever visible row is under it, until the finger
 * lifts or the gesture is cancelled. Interception is always on, so rows never see touches
 * directly.
 */
package com.coloros.familyguard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvofen.support.widget.ColorListView;
import com.coloros.familyguard.R;
import com.coloros.familyguard.common.utils.d;
import com.coloros.familyguard.settings.a.h;

/**
 * 上下滑动时判断手指滑动到的item,并进行选中
 */
@SuppressLint("ClickableViewAccessibility")
public class TouchSelectListView extends ColorListView {

    /**
     * Set only by ACTION_DOWN and cleared by ACTION_UP and ACTION_CANCEL; ACTION_MOVE does nothing
     * while it is false.
     */
    boolean selecting = false;

    public TouchSelectListView(Context context) {
        super(context);
    }

    public TouchSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float mDownX = event.getX();
                int downPosition = pointToPosition((int) mDownX, (int) event.getY());
                // A press that hits no row yields INVALID_POSITION and skips selection for this
                // gesture.
                if (downPosition == INVALID_POSITION) {
                    break;
                }
                View down = getChildAt(downPosition - getFirstVisiblePosition());
                if (down == null) {
                    break;
                }
                View monitorCheckImg = down.findViewById(R.id.o_checkbox);
                // The zone is the o_checkbox width plus the settings_item_padding_24 dimension,
                // for example 72 px + 24 px = 96 px.
                float selectAbleWidth = monitorCheckImg.getWidth() + getContext().getResources().getDimensionPixelSize(R.dimen.settings_item_padding_24);
                if (!d.a(this)) {
                    if (getWidth() - mDownX > selectAbleWidth) {
                        selecting = false;
                    } else {
                        selecting = true;
                        ((h) getAdapter()).a(downPosition);
                    }
                } else {
                    // In this branch the zone starts at the left edge: with a 96 px zone, a press
                    // at x = 80 selects and one at x = 120 does not.
                    if (mDownX > selectAbleWidth) {
                        selecting = false;
                    } else {
                        selecting = true;
                        ((h) getAdapter()).a(downPosition);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    int movePosition = pointToPosition((int) event.getX(), (int) event.getY());
                    if (movePosition == INVALID_POSITION) {
                        break;
                    }
                    // Positions outside the visible range have no child view, so moves over them
                    // are skipped.
                    if (getChildAt(movePosition - getFirstVisiblePosition()) == null) {
                        break;
                    }
                    ((h) getAdapter()).b(movePosition);
                }
                break;

            case MotionEvent.ACTION_UP:
                selecting = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                selecting = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
