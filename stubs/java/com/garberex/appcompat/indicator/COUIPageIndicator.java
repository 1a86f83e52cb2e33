// Stand-in for the COUI widget kit's page indicator: a row of dots, the current page's filled; it
// follows a pager through v (scrolled), w (selected) and u (scroll state), and a tap on a dot calls
// the dot click listener with its index.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws dotsCount grey circles, each 6 dp wide with 8 dp gaps and centred in the view, then a blue
 * circle over them at currentPosition + offset slots, so a pager scroll slides it between dots. A
 * tap's x is mapped back to a slot and reported only on ACTION_UP, and only when a listener is set
 * and there is at least one dot.
 */
public class COUIPageIndicator extends View {

    public interface OnDotClickListener {
        void onClick(int index);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private int dotsCount;
    private int currentPosition;
    private float offset;
    private OnDotClickListener dotClickListener;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * d;
        gap = 8 * d;
        dotPaint.setColor(Color.argb(0x4D, 0, 0, 0));
        currentPaint.setColor(0xFF2D7CF6);
    }

    public void setDotsCount(int count) {
        dotsCount = Math.max(0, count);
        currentPosition = Math.min(currentPosition, Math.max(0, dotsCount - 1));
        requestLayout();
        invalidate();
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        offset = 0f;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The pager scrolled: position and offset towards the next page. */
    public void v(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        offset = positionOffset;
        invalidate();
    }

    /** The pager selected a page. */
    public void w(int position) {
        setCurrentPosition(position);
    }

    /** The pager's scroll state changed; at rest the offset is dropped. */
    public void u(int state) {
        if (state == 0) {
            offset = 0f;
            invalidate();
        }
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        dotClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Math.round(dotsCount * dotSize + Math.max(0, dotsCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = Math.round(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float startX() {
        float total = dotsCount * dotSize + Math.max(0, dotsCount - 1) * gap;
        return (getWidth() - total) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = startX();
        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(x + dotSize / 2, cy, dotSize / 2, dotPaint);
            x += dotSize + gap;
        }
        if (dotsCount > 0) {
            float cx = startX() + (currentPosition + offset) * (dotSize + gap) + dotSize / 2;
            canvas.drawCircle(cx, cy, dotSize / 2, currentPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dotClickListener == null || dotsCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) ((event.getX() - startX() + gap / 2) / (dotSize + gap));
            if (index >= 0 && index < dotsCount) {
                dotClickListener.onClick(index);
            }
        }
        return true;
    }
}
