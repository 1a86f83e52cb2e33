/*
 * Lets the user select list items by pressing near a row's checkbox and dragging up or down across
 * rows. On ACTION_DOWN the row under the finger is found. If the press falls inside the checkbox
 * zone, selection mode starts and the adapter's a is called with that position. Each later
 * ACTION_MOVE in that mode passes the row under the finger to the adapter's b, and ACTION_UP or
 * ACTION_CANCEL ends the mode. The list intercepts every touch event, so each gesture passes
 * through this logic before the normal ListView handling.
 */
package com.coloros.familyguard.map.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.coloros.familyguard.common.utils.d;
import com.coloros.familyguard.map.R;
import com.coloros.familyguard.map.a.a;

/**
 * 上下滑动时判断手指滑动到的item,并进行选中
 */
public class TouchSelectListView extends ListView {

    /**
     * True between a press inside the checkbox zone and the next up or cancel; move events are
     * acted on only while it is set.
     */
    boolean selecting = false;

    public TouchSelectListView(Context context) {
        super(context);
    }

    public TouchSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取down时 位置 x坐标 与控件右边的距离
                float mDownX = event.getX();
                int downPosition = pointToPosition((int) mDownX, (int) event.getY());
                if (downPosition == INVALID_POSITION) {
                    break;
                }
                // getChildAt takes an index among the visible children, so the adapter position is
                // offset by the first visible position.
                View down = getChildAt(downPosition - getFirstVisiblePosition());
                if (down == null) {
                    break;
                }
                View monitorCheckImg = down.findViewById(R.id.checkbox);
                // Width of the touchable zone is the checkbox width plus the row's right padding
                // dimension; for example, a 60 px checkbox and 48 px padding give 108 px.
                float selectAbleWidth = monitorCheckImg.getWidth() + getContext().getResources().getDimensionPixelSize(R.dimen.fence_set_data_item_padding_right);
                com.coloros.familyguard.common.b.a.a("TouchSelectListView", "onTouchEvent: ========== (getWidth() - mDownX):" + (getWidth() - mDownX) + ", selectAbleWidth:" + selectAbleWidth);
                // When d.a(this) is false the zone is measured back from the right edge, otherwise
                // from the left edge. With a 1080 px wide list and a 108 px zone, a press at x =
                // 1000 is 80 px from the right and starts selecting; a press at x = 900 is 180 px
                // away and does not.
                if (!d.a(this)) {
                    if (getWidth() - mDownX > selectAbleWidth) {
                        selecting = false;
                    } else {
                        selecting = true;
                        //不消费事件，而去执行调用
                        ((a.a_2) getAdapter()).a(downPosition);
                    }
                } else {
                    if (mDownX > selectAbleWidth) {
                        selecting = false;
                    } else {
                        selecting = true;
                        //不消费事件，而去执行调用
                        ((a.a_2) getAdapter()).a(downPosition);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (selecting) {
                    int movePosition = pointToPosition((int) event.getX(), (int) event.getY());
                    if (movePosition == INVALID_POSITION) {
                        break;
                    }
                    if (getChildAt(movePosition - getFirstVisiblePosition()) == null) {
                        break;
                    }
                    //不消费事件，而去执行调用
                    ((a.a_2) getAdapter()).b(movePosition);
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
        // The event is always handed on to ListView as well, so scrolling and clicks still work;
        // the selection calls above do not consume it.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event keeps row children from handling touches themselves, so
        // presses on the checkbox arrive in onTouchEvent here.
        return true;
    }
}
