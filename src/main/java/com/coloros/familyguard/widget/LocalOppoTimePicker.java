/*
 * Debounces a time picker's change events so that an outside listener hears only settled values
 * after the finger lifts. The superclass reports every change to a private listener, while the
 * public setter only records the caller's listener. Each change or touch release clears and
 * reposts a delayed message on the main looper. When that message fires, the current hour and
 * minute are read and passed on, but only if the last touch ended with up or cancel.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.calvofen.support.widget.OppoTimePicker;

import java.lang.ref.WeakReference;

public class LocalOppoTimePicker extends OppoTimePicker {
    /**
     * False until the first up or cancel, so changes made before any touch ends, and a pending
     * message that fires while a finger is down, are not reported.
     */
    private volatile boolean touchReleased;
    private PickerHandler handler;
    private OnTimeChangedListener userListener;
    private final OnTimeChangedListener internalListener = new OnTimeChangedListener() {
        @Override
        public void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute) {
            scheduleNotify();
        }
    };

    public LocalOppoTimePicker(Context context) {
        super(context);
        attachInternalListener();
    }

    public LocalOppoTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachInternalListener();
    }

    public LocalOppoTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachInternalListener();
    }

    /**
     * Every call cancels the pending message and restarts the 500 ms wait: changes at 0, 200 and
     * 400 ms yield one notification near 900 ms.
     */
    private void scheduleNotify() {
        synchronized (this) {
            if (this.handler == null) {
                this.handler = new PickerHandler(this);
            }
        }
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * 禁止父容器拦截触摸事件，自身也不拦截
     *
     * @param ev 事件
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling parents from taking over the gesture while the wheel is dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * 手指抬起或取消时延迟通知时间改变，按下时暂停通知
     *
     * @param ev 事件
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchReleased = true;
                scheduleNotify();
                break;
            case MotionEvent.ACTION_DOWN:
                touchReleased = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 注册本地监听
    private void attachInternalListener() {
        // Goes to the superclass directly, because this class's override only stores the listener
        // and would never reach the picker.
        super.setOnTimeChangedListener(internalListener);
    }

    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        // The superclass keeps reporting to the internal listener, so the caller's listener is
        // reached only through the delayed message.
        this.userListener = onTimeChangedListener;
    }

    private void notifyUserListener() {
        if (touchReleased && userListener != null) {
            userListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    private static class PickerHandler extends Handler {
        /**
         * Weak so that a queued message does not keep a detached picker alive.
         */
        private final WeakReference<LocalOppoTimePicker> pickerRef;

        public PickerHandler(LocalOppoTimePicker picker) {
            super(Looper.getMainLooper());
            pickerRef = new WeakReference<>(picker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pickerRef != null) {
                LocalOppoTimePicker picker = pickerRef.get();
                if (picker != null) {
                    picker.notifyUserListener();
                }
            }
        }
    }

}
