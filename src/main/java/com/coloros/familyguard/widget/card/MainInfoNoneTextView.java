/*
 * Draws either its text or a two-dash placeholder in the sample text color. showEmpty sets a flag,
 * sizes the view to fit the dashes and redraws it. setInfo clears the flag, sets the text and
 * sizes the view to the measured width of the text. onDraw chooses between the two according to
 * the flag.
 */
package com.coloros.familyguard.widget.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.common.utils.DensityUtil;

public class MainInfoNoneTextView extends AppCompatTextView {

    private boolean showEmptyState;

    private Paint paint;

    private int emptyWidth;

    private int gapWidth;

    private int strokeWidth;

    public MainInfoNoneTextView(Context context) {
        this(context, null);
    }

    public MainInfoNoneTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainInfoNoneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyWidth = DensityUtil.dp2px(context, 10.0f);
        strokeWidth = DensityUtil.dp2px(context, 1.33f);
        gapWidth = DensityUtil.dp2px(context, 6.0f);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.main_sample_btn_text_color, null));
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void showEmpty() {
        showEmptyState = true;
        // The width is two 10dp dashes plus a 6dp gap, 26dp in total.
        setWidth(emptyWidth*2+gapWidth);
        invalidate();
    }

    public void setInfo(String info) {
        showEmptyState = false;
        setText(info);
        // Rounded up so that a fractional text width is not cut off. For example, 31.2px becomes
        // 32.
        setWidth((int)Math.ceil(getPaint().measureText(info)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showEmptyState) {
            // Both dashes sit on the vertical centre line, the first starting at x 0 and the
            // second starting after the gap.
            canvas.drawLine(0, getHeight()>>1, emptyWidth, getHeight()>>1, paint);
            canvas.drawLine(emptyWidth+gapWidth, getHeight()>>1, emptyWidth*2+gapWidth, getHeight()>>1, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
