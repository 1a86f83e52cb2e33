// Stand-in for the COUI widget kit's page indicator under its older package (widget), with its
// obfuscated names: a(position, offset, px) = scrolled, a(position) = selected, b(state) = scroll
// state.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIPageIndicator extends com.garberex.appcompat.indicator.COUIPageIndicator {

    public COUIPageIndicator(Context context) {
        super(context);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(int position, float positionOffset, int positionOffsetPixels) {
        v(position, positionOffset, positionOffsetPixels);
    }

    public void a(int position) {
        w(position);
    }

    public void b(int state) {
        u(state);
    }
}
