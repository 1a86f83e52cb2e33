/*
 * Groups views so their top margins can be read and written as one value through the getTopMargin
 * and setTopMargin pair, whose property name getPropertyName returns. The views are held by weak
 * references, so views that have been collected are skipped rather than kept alive.
 */
package com.coloros.melrelio.common.widget

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import java.lang.ref.WeakReference

@Keep
class TopMarginView {
    private var mViews: MutableList<WeakReference<View>>? = null

    private fun ensureList() {
        if (mViews == null) {
            mViews = ArrayList()
        }
    }

    /**
     * Accepts null and returns this for chaining; the list is created on the first add.
     */
    fun addView(view: View?): TopMarginView {
        ensureList()
        mViews!!.add(WeakReference(view))
        return this
    }

    /**
     * Reads from the first view that is still alive. Returns 0 when no view is alive, or when that
     * view has no MarginLayoutParams.
     */
    fun getTopMargin(): Int {
        if (null != mViews && mViews!!.isNotEmpty()) {
            for ((_, value) in mViews!!.withIndex()) {
                val view = value.get()
                if (null != view) {
                    return getViewTopMargin(view)
                }
            }
        }
        return 0
    }

    fun setTopMargin(topMargin: Int) {
        if (null != mViews && mViews!!.isNotEmpty()) {
            for ((_, value) in mViews!!.withIndex()) {
                val view = value.get()
                if (null != view) {
                    setViewTopMargin(view, topMargin)
                }
            }
        }
    }

    fun getPropertyName(): String{
        return "topMargin"
    }

    companion object {
        fun getViewTopMargin(view: View): Int {
            val lp = view.layoutParams
            var topMargin = 0
            if (null != lp && lp is ViewGroup.MarginLayoutParams) {
                topMargin = (lp.topMargin)
            }
            return topMargin
        }

        fun setViewTopMargin(view: View, topMargin: Int) {
            val lp = view.layoutParams
            if (null != lp && lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = topMargin
                // Reassigning the params makes the view request a new layout with the changed
                // margin.
                view.layoutParams = lp
            }
        }
    }
}
