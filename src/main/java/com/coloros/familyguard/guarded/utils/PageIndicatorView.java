/*
 * Draws a centered horizontal row of filled dots, one per page, with the current page fully opaque
 * and the others dimmed. Dot radius, gap and color are read from resources once, at construction.
 * Callers set the page count and then the index. Only the index setter schedules a redraw, so a
 * count change alone shows up at the next redraw.
 */
package com.coloros.familyguard.guarded.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.coloros.familyguard.R;

public class PageIndicatorView extends View {
    private Paint paint;
    private int totalPages;
    private int currentIndex;
    private float radius;
    private float spacing;
    private float startX;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources(context);
    }

    private void initResources(Context context) {
        radius = context.getResources().getDimension(R.dimen.page_indicator_radius);
        spacing = context.getResources().getDimension(R.dimen.page_indicator_space);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.settings_primary));
        paint.setAntiAlias(true);
    }

    public void setTotalPageNum(int pageNum) {
        this.totalPages = pageNum;
    }

    public void setCurrentPageIndex(int index) {
        currentIndex = index;
        // postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float totalWidth = getWidth();
        // Centers a row n*2r + (n-1)*s wide: with width 100, r 4, s 8 and 3 pages, startX = (100 -
        // 48 + 8) / 2 = 30, giving dot centers at 34, 50 and 66.
        startX = (totalWidth - (radius * 2 + spacing) * totalPages + spacing) / 2;
        // Zero or one page draws nothing at all.
        if (totalPages > 1) {
            for(int i = 0;i < totalPages;i++) {
                float space = (radius * 2 * i + spacing * i);
                float cx = startX + radius + space;
                // Dots touch the top edge, so the view needs at least 2r of height to show them
                // whole.
                float cy = radius;
                if (currentIndex == i) {
                    paint.setAlpha(255);
                } else {
                    // An alpha of 77 out of 255 dims inactive dots to about 30% opacity.
                    paint.setAlpha(77);
                }
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
    }
}
