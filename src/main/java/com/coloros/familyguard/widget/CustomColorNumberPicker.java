/*
 * A number picker that batches value changes into one delayed callback. The library listener slot
 * is filled by an internal listener that only schedules a message. The public
 * setOnValueChangedListener stores the caller's listener instead. The caller is told 500 ms after
 * the last change or touch release, and only if a release or cancel has happened since the last
 * touch down. The picker also stops its parents from intercepting touches.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.calvofen.support.widget.ColorNumberPicker;

import java.lang.ref.WeakReference;

public class CustomColorNumberPicker extends ColorNumberPicker {

    /**
     * The delay time for slide to change numbers.
     */
    private static final int NOTIFY_DELAY_MILLSECOND = 500;
    /**
     * A single message id lets removeMessages cancel the earlier pending notification before a new
     * one is queued.
     */
    private static final int NOTIFY_MESSAGE_ID = 1;
    private OnValueChangeListener valueChangeListener;
    /**
     * False while a finger is down and true after up or cancel. It starts false, so changes before
     * the first release are not passed on.
     */
    private boolean pendingNotify;
    private NotifyHandler notifyHandler;

    public CustomColorNumberPicker(Context context) {
        super(context);
        initListener();
    }

    public CustomColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public CustomColorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // super is called because this class overrides setOnValueChangedListener to only store the
        // listener. Calling the override would never attach anything to the library.
        super.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                scheduleNotify();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final ViewParent parent = getParent();
        if (null != parent) {
            // Stops an enclosing scroller from taking the drag. Returning false means this view
            // does not intercept its own children either.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A message that fires during the drag is dropped because the flag is cleared
                // here.
                pendingNotify = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pendingNotify = true;
                // A release always schedules a notification, so a tap that leaves the value
                // unchanged still reports the current value after 500 ms.
                scheduleNotify();
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    private void scheduleNotify() {
        synchronized (this) {
            // The handler is created lazily on first use; the lock guards only its creation.
            if (null == notifyHandler) {
                notifyHandler = new NotifyHandler(this);
            }
        }
        // Removing before sending restarts the 500 ms window. Changes every 100 ms during a fling
        // give one callback, 500 ms after the last change.
        notifyHandler.removeMessages(NOTIFY_MESSAGE_ID);
        notifyHandler.sendEmptyMessageDelayed(NOTIFY_MESSAGE_ID, NOTIFY_DELAY_MILLSECOND);
    }

    private void notifyValueChanged() {
        if (pendingNotify) {
            if (null != valueChangeListener) {
                // The old value is passed as 0 because no previous value is kept; only newVal is
                // meaningful.
                valueChangeListener.onValueChange(this, 0, getValue());
            }
        }
    }

    /**
     * Static, holding only a weak reference, so a pending message does not keep the picker alive.
     * It is bound to the main looper, so callbacks run on the UI thread.
     */
    private static class NotifyHandler extends Handler {

        private WeakReference<CustomColorNumberPicker> pickerRef;

        NotifyHandler(CustomColorNumberPicker picker) {
            super(Looper.getMainLooper());
            pickerRef = new WeakReference<CustomColorNumberPicker>(picker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null != pickerRef) {
                CustomColorNumberPicker picker = pickerRef.get();
                if (null != picker) {
                    picker.notifyValueChanged();
                }
            }
        }
    }
}
