/*
 * Adds drag-to-select to a list. A touch-down inside the checkbox strip at the row's end edge
 * selects that row through the adapter, which must be a SelectionAdapter. While that press lasts,
 * each row under the finger is passed to dragSelect. Up or cancel ends the drag. Every event is
 * still passed to the list's own onTouchEvent, so scrolling and clicks keep working.
 */
package com.coloros.familyguard.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.coloros.familyguard.common.utils.LayoutUtils;
import com.coloros.familyguard.map.R;
import com.garberex.appcompat.widget.COUIListView;

public class TouchSelectListView extends COUIListView {
    /**
     * True only between a down inside the checkbox strip and the next up or cancel. It gates the
     * drag selection on move events.
     */
    boolean selecting;

    public TouchSelectListView(Context context) {
        super(context);
    }

    public TouchSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                int position = this.pointToPosition((int) x, (int) ev.getY());
                if (position != ListView.INVALID_POSITION) {
                    // getChildAt indexes only the visible children, so the adapter position is
                    // shifted by the first visible position.
                    View childView = this.getChildAt(position - this.getFirstVisiblePosition());
                    if (childView != null) {
                        float delta = childView.findViewById(R.id.o_checkbox).getWidth();
                        // The strip width is the padding dimension plus the checkbox width. For
                        // example, 48 px padding and a 60 px checkbox give a 108 px strip.
                        float boundary = this.getContext().getResources().getDimensionPixelSize(R.dimen.touch_select_list_view_padding) + delta;

                        if (!LayoutUtils.isRtl(this)) {
                            // In left-to-right layouts the strip is measured from the right edge.
                            // On a 1080 px list, a touch at x = 980 is 100 px away, which is
                            // within 108, so selection starts.
                            if (this.getWidth() - x > boundary) {
                                selecting = false;
                            } else {
                                selecting = true;
                                ((SelectionAdapter) getAdapter()).select(position);
                            }
                        } else {
                            // In right-to-left layouts the strip starts at the left edge, so the
                            // raw x is compared directly.
                            if (x > boundary) {
                                selecting = false;
                            } else {
                                selecting = true;
                                ((SelectionAdapter) getAdapter()).select(position);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    // This reuses the position variable declared in the down branch. A move that
                    // lands between rows gives INVALID_POSITION and is skipped.
                    position = this.pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != ListView.INVALID_POSITION) {
                        View childView = this.getChildAt(position - this.getFirstVisiblePosition());
                        if (childView != null) {
                            ((SelectionAdapter) getAdapter()).dragSelect(position);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                selecting = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                selecting = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepting keeps touches from reaching child views, so every gesture over the
        // rows runs through the onTouchEvent above.
        return true;
    }
}
