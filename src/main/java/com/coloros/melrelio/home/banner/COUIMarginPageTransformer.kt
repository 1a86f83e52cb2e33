/*
 * Offsets each ViewPager2 page in proportion to its position, producing a visible gap between
 * pages during swipes.
 */
package com.coloros.melrelio.home.banner

import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.viewpager.COUIViewPager2

/**
 * 使用PageTransformer对非选中的view进行偏移，实现ViewPager2的滑动边距
 *
 */
class COUIMarginPageTransformer(@Px private var margin: Int) : ViewPager2.PageTransformer {

    private fun findPager(view: View): COUIViewPager2 {
        val pager = view.parent.parent
        // Expects the page's parent to be the pager's inner RecyclerView and its grandparent a
        // COUIViewPager2; any other hierarchy throws IllegalStateException.
        if (view.parent !is RecyclerView || pager !is COUIViewPager2) {
            throw IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.")
        }
        return pager
    }

    override fun transformPage(page: View, position: Float) {
        val pager: COUIViewPager2 = findPager(page)
        // With a 20px margin, a page at position 1 moves 20px and one at -0.5 moves -10px;
        // horizontally, the sign is negated when h() returns true.
        val marginTransformer = margin * position
        if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.translationX = if (pager.h()) -marginTransformer else marginTransformer
        } else {
            page.translationY = marginTransformer
        }
    }
}
