/*
 * Draws a centered row of short, round-capped horizontal bars, one per page, with the current page
 * opaque and the rest at reduced alpha. updatePage clamps its inputs and schedules a redraw.
 * setAllowDisplay gates setVisibility, so outside visibility changes are ignored while display is
 * disallowed.
 */
package com.coloros.melrelio.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.coloros.melrelio.common.utils.ScreenUtils;

/**
 * 类PagePointView，页面指示器
 */

public class PagePointView extends View {

    /**
     * These are static, so each construction overwrites the sizes shared by all instances with
     * values from that context's density.
     */
    private static int dotSize;
    private static int strokeWidth;
    private static int dotSpacing;

    private int pageCount = 1;
    private int currentPage = 0;

    private Paint paint;

    /**
     * 控制是否显示该view
     */
    private boolean allowDisplay = true;

    public PagePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dotSize = ScreenUtils.dpToPx(context, 7);
        strokeWidth = ScreenUtils.dpToPx(context, 2);
        dotSpacing = ScreenUtils.dpToPx(context, 5);

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public PagePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void updatePage(int pageCount, int currentPage) {
        // A count of zero or less becomes 1, and the page index is clamped into [0, pageCount -
        // 1]; for example, updatePage(3, 5) shows page 2 of 3. postInvalidate lets this be called
        // off the UI thread.
        if (pageCount > 0) {
            this.pageCount = pageCount;
        } else {
            this.pageCount = 1;
        }
        if (currentPage < 0) {
            this.currentPage = 0;
        } else if (currentPage > this.pageCount - 1) {
            this.currentPage = this.pageCount - 1;
        } else {
            this.currentPage = currentPage;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page draws nothing.
        if (pageCount <= 1) {
            return;
        }
        // Centers a row whose width counts a spacing after every bar, including the last. Example
        // in pixels: width 300, bar 14, spacing 10 and 3 pages give beginX 114 and bars at 114,
        // 138 and 162.
        float beginX = (getWidth() - ((dotSize + dotSpacing) * pageCount)) / 2.0f;
        for (int i = 0; i < pageCount; i++) {
            float startX = beginX + (dotSize + dotSpacing) * i;
            // Half the stroke width down, so the bar's top edge touches the top of the view.
            float startY = strokeWidth / 2.0f;
            float endX = startX + dotSize;
            float endY = startY;

            if (currentPage == i) {
                paint.setAlpha(255);
            } else {
                // 77 of 255 alpha.
                paint.setAlpha(77); // 30%
            }

            canvas.drawLine(startX, startY, endX, endY, paint);

        }
    }

    public void setAllowDisplay(Boolean allowDisplay) {
        this.allowDisplay = allowDisplay;
        // Calls super directly to bypass the override below, which would drop this change once
        // display is disallowed.
        super.setVisibility(allowDisplay ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (allowDisplay) {
            super.setVisibility(visibility);
        }
    }
}
