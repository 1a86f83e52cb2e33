/*
 * Groups views under weak references so their top margins can be read and written as one value.
 * Views are added with chained addView calls; getTopMargin reports the margin of the first view
 * still alive, setTopMargin writes the same margin to every live view, and views already collected
 * are skipped.
 */
package com.coloros.timemanagement.view

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

public class TopMarginView {

    /**
     * Created by ensureList on the first addView; until then setTopMargin does nothing and
     * getTopMargin returns 0.
     */
    private var mViews: MutableList<WeakReference<View>>? = null

    public fun addView(view: View?): TopMarginView {
        ensureList()
        mViews!!.add(WeakReference(view))
        return this
    }

    private fun ensureList() {
        if (mViews === null) {
            mViews = ArrayList<WeakReference<View>>()
        }
    }

    public fun getTopMargin(): Int {
        var result = 0
        if (mViews != null && !mViews!!.isEmpty()) {
            for (r in mViews!!) {
                if (r.get() != null) {
                    result = getViewTopMargin(r.get() as View)
                    break
                }
            }
        }
        return result
    }

    public fun setTopMargin(topMargin: Int) {
        if (mViews != null && !mViews!!.isEmpty()) {
            for (r in mViews!!) {
                if (r.get() != null) {
                    setViewTopMargin(r.get() as View, topMargin)
                }
            }
        }
    }

    public fun getPropertyName(): String {
        return "topMargin"
    }

    companion object {
        public fun setViewTopMargin(view: View, topMargin: Int) {
            val layoutParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            // Only MarginLayoutParams carry a top margin, so views with other or missing params
            // are left alone; the params are set back on the view so the new margin takes effect
            // in layout.
            if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = topMargin
                view.setLayoutParams(layoutParams)
            }
        }

        public fun getViewTopMargin(view: View): Int {
            val layoutParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            return if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin
            } else 0
        }
    }

}
