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
        // The child at the index equal to the current item is measured with unbounded height, and
        // the pager is then fixed to exactly that height. With no such child, the incoming spec is
        // kept.
        View mChildView = getChildAt(getCurrentItem());
        if (mChildView != null) {
            mChildView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = mChildView.getMeasuredHeight();

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
