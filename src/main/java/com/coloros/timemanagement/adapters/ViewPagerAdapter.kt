/*
 * Serves a fixed list of prebuilt views as ViewPager pages and adds a transformer that fades pages
 * by their offset. Each page's key object is the View itself: instantiateItem attaches and returns
 * it, isViewFromObject compares by equality, and destroyItem only detaches it, so the list keeps
 * every view for reuse.
 */
package com.coloros.timemanagement.adapters

import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ViewPagerAdapter(val views: List<View>) : PagerAdapter() {

    class AlphaTransformer(private val interpolator: Interpolator) : ViewPager.PageTransformer {

        private val baseAlpha = 0.4f

        /**
         * Within one page of the centre the interpolator gets 1 minus the distance, so offsets
         * -0.5 and 0.5 both feed it 0.5, and the 0.4 floor is added; pages further away stay at
         * the floor.
         */
        override fun transformPage(view: View, deltaX: Float) {
            if (deltaX < -1.0f) {
                view.alpha = baseAlpha
            } else if (deltaX <= 0) {
                view.alpha = interpolator.getInterpolation(deltaX + 1f) + baseAlpha
            } else if (deltaX <= 1) {
                view.alpha = interpolator.getInterpolation(1 - deltaX) + baseAlpha
            } else {
                view.alpha = baseAlpha
            }
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (`object` as? View)?.let { container.removeView(it) }
    }
}
