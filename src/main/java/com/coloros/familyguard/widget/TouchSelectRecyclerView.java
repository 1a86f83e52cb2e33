/*
 * Adds drag-to-select to a list: a press on the right strip of a row, where its checkbox sits,
 * starts a selection, and moving the finger over other rows reports their adapter positions. The
 * start and each move are passed to the SettingsAdapter, so the adapter must be of that type and
 * each row must contain the o_checkbox view. Up or cancel ends the selection.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ColorRecyclerView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.adapter.SettingsAdapter;

public class TouchSelectRecyclerView extends ColorRecyclerView {
    /**
     * Set only by a press inside the checkbox strip and cleared on up or cancel; while it is true,
     * move events are consumed here.
     */
    private boolean dragSelecting = false;
    private Rect hitRect;

    public TouchSelectRecyclerView(Context context) {
        super(context);
    }

    public TouchSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchSelectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            if (dragSelecting) {
                float x = event.getX();
                float y = event.getY();
                int index = findChildIndexAt((int) x, (int) y);
                if (index != -1) {

                    View child = getChildAt(index);
                    if (child != null) {

                        int position = getChildAdapterPosition(child);
                        if (position > -1) {
                            ((SettingsAdapter) getAdapter()).onDragSelectMove(position);


                            // Returning without calling the superclass keeps the list from
                            // scrolling during a selection; moves over gaps between rows are
                            // consumed too.
                            return true;
                        }
                    } else if (dragSelecting) {
                        return true;
                    }
                } else if (dragSelecting) {
                    return true;
                }
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            float x = event.getX();
            float y = event.getY();

            int index = findChildIndexAt((int) x, (int) y);
            if (index != -1) {
                View child = getChildAt(index);
                if (child != null) {

                    // the right end of this item is padding and checkbox
                    float paddingWidth = child.findViewById(R.id.o_checkbox).getWidth()
                            + getContext().getResources().getDimensionPixelSize(R.dimen.settings_item_padding_24);
                    // Example: with a 60 px checkbox and 72 px padding the strip is 132 px; on a
                    // 1080 px wide list a press at x = 1000 is 80 px from the edge and starts a
                    // selection.
                    if ((getWidth() - x) > paddingWidth) {

                        // touch is outside the checkbox area at the right end, no drag selection
                        dragSelecting = false;
                    } else {
                        // touch is inside the checkbox area at the right end, start drag selection
                        dragSelecting = true;

                        int position = getChildAdapterPosition(child);
                        if (position > -1) {
                            ((SettingsAdapter) getAdapter()).onDragSelectStart(position);
                        }
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            dragSelecting = false;
            break;

        case MotionEvent.ACTION_UP:
            dragSelecting = false;
            break;
        default:
            break;
        }

        // Down events always reach the superclass, so normal scrolling and clicks start as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Walks children from last to first so that the child drawn on top wins; hit rects are in this
     * view's coordinates, matching the event's x and y, and the Rect is reused across calls.
     */
    private int findChildIndexAt(int x, int y) {
        Rect hR = hitRect;
        if (hR == null) {
            hR = new Rect();
            hitRect = hR;
        }
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);

            if (child.getVisibility() != VISIBLE) {
                continue;
            }

            child.getHitRect(hR);

            if (hR.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }
}
