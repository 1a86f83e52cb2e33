package com.coloros.familyguard.guarded.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * Helpers for the guard-info screen's pager.
 */
public final class ViewPagerUtils {
    private ViewPagerUtils() {
    }

    public static final class ViewPagerHelper {
        private ViewPagerHelper() {
        }

        /**
         * The pages beside the current one show in the pager's side padding: drawing is not clipped to the padding,
         * and the pages keep a gap between them.
         */
        public static void setup(ViewPager viewPager) {
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            viewPager.setPageMargin(viewPager.getResources().getDimensionPixelSize(
                    com.coloros.familyguard.R.dimen.guard_info_page_margin));
        }
    }
}
