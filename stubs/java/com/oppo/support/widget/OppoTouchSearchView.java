// Stand-in for the older Color UI kit's touch search bar: a vertical strip of index letters (# and
// A-Z); touching or sliding over it tells the listener the letter under the finger (onKey), a long
// press reports onLongKey, and the letter being touched shows in a bubble until a() closes it.
package com.oppo.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OppoTouchSearchView extends View {

    public interface TouchSearchActionListener {
        void onKey(CharSequence key);

        void onLongKey(CharSequence key);

        void onNameClick(CharSequence name);
    }

    private static final String[] KEYS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private TouchSearchActionListener listener;
    private int touchedIndex = -1;
    private boolean bubbleShown;
    private final Runnable longPress = () -> {
        if (listener != null && touchedIndex >= 0) {
            listener.onLongKey(KEYS[touchedIndex]);
        }
    };

    public OppoTouchSearchView(Context context) {
        this(context, null);
    }

    public OppoTouchSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OppoTouchSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.argb(0x8C, 0, 0, 0));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(0xFF2D7CF6);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextSize(20 * density);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTouchSearchActionListener(TouchSearchActionListener l) {
        listener = l;
    }

    /** Closes the letter bubble. */
    public void a() {
        removeCallbacks(longPress);
        bubbleShown = false;
        touchedIndex = -1;
        invalidate();
    }

    /** Same as a(). */
    public void closing() {
        a();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Math.round(24 * density) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(KEYS.length * 16 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) KEYS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < KEYS.length; i++) {
            float y = getPaddingTop() + row * i + row / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(KEYS[i], x, y, textPaint);
        }
        if (bubbleShown && touchedIndex >= 0) {
            float cy = getPaddingTop() + row * touchedIndex + row / 2;
            float r = 14 * density;
            canvas.drawCircle(x, cy, r, bubblePaint);
            canvas.drawText(KEYS[touchedIndex], x, cy - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2,
                    bubbleTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        index = Math.max(0, Math.min(KEYS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    bubbleShown = true;
                    removeCallbacks(longPress);
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    if (listener != null) {
                        listener.onKey(KEYS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
