package com.coloros.melrelio.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The over-scroll of OverScrollViewPager: the page under the finger is shifted sideways by the offset past the
 * first or last page, and springs back to 0. As the pager's page transformer it leaves the ordinary paging as is.
 */
public class OverScrollHelper implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }

    public void setOverScrollOffset(View page, float offset) {
        if (page != null) {
            page.setTranslationX(offset);
        }
    }
}
