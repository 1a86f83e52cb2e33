package com.coloros.melrelio.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 类ScrollByViewpager，滚动类Viewpager
 */

public class ScrollByViewpager extends ViewPager {

    public ScrollByViewpager(Context context) {
        super(context);
    }

    public ScrollByViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager holds its pages in the order they were made, not by position, so each page it
        // holds is measured with unbounded height, and the pager is then fixed to exactly the
        // tallest one's height, which the current page fits. With no child, the incoming spec is
        // kept.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View mChildView = getChildAt(i);
            mChildView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, mChildView.getMeasuredHeight());
        }
        if (getChildCount() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
