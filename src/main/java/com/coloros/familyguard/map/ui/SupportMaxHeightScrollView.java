/*
 * Caps a ScrollView's height at a pixel value taken from the maxHeight XML attribute or from
 * setMaxHeight. The value is read once in the attribute constructors and applied on each measure
 * pass.
 */
package com.coloros.familyguard.map.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.coloros.familyguard.map.R;

public class SupportMaxHeightScrollView extends ScrollView {
    /**
     * Values of zero or below mean no cap, and -1 is the default, so a view built with only a
     * Context is unlimited until setMaxHeight is called.
     */
    private int maxHeight = -1;

    public SupportMaxHeightScrollView(Context context) {
        super(context);
    }

    public SupportMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyStyledAttributes(context, attrs);
    }

    public SupportMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyStyledAttributes(context, attrs);
    }

    private void applyStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SupportMaxHeightScrollView);
        // getLayoutDimension returns -1 when the attribute is absent, and it returns -1 or -2 for
        // match_parent or wrap_content, so all three leave the height uncapped.
        this.setMaxHeight(a.getLayoutDimension(R.styleable.SupportMaxHeightScrollView_maxHeight, -1));
        a.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is replaced by AT_MOST maxHeight, so short content keeps its
        // own height and tall content stops at the cap. For example, a cap of 400 with 900 px of
        // content measures 400 and scrolls the rest.
        if (this.maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
