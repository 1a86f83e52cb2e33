/*
 * Gives a group of views one shared bottom margin: reading it returns the first still-live view's
 * margin, and writing it applies to every live view. The per-view helpers only act when a view's
 * layout params are MarginLayoutParams; otherwise reading yields 0 and writing does nothing.
 */
package com.coloros.timemanagement.view

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import java.lang.ref.WeakReference

/**
 * Exposes a "bottomMargin" property over a group of weakly referenced views,
 * so that their bottom margin can be read and written together.
 */
@Keep
class BottomMarginView {
    /**
     * Stays null until the first addView call; references whose views were collected stay in the
     * list and are skipped.
     */
    private var mViews: MutableList<WeakReference<View>>? = null

    fun addView(view: View): BottomMarginView {
        if (mViews == null) {
            mViews = ArrayList<WeakReference<View>>()
        }
        mViews?.add(WeakReference(view))
        return this
    }

    /**
     * Views with differing margins report only the first live one; the result is 0 when there is
     * no list, the list is empty or every view is gone.
     */
    var bottomMargin: Int
        get() {
            mViews?.let {
                if (it.isNotEmpty()) {
                    it.forEach { view ->
                        if (view.get() != null) {
                            return getViewBottomMargin(view.get()!!)
                        }
                    }
                }
            }
            return 0
        }
        set(bottomMargin) {
            mViews?.let {
                if (it.isNotEmpty()) {
                    it.forEach { view ->
                        if (view.get() != null) {
                            setViewBottomMargin(view.get()!!, bottomMargin)
                        }
                    }
                }
            }
        }

    fun getViewBottomMargin(view: View): Int {
        view.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                return it.bottomMargin
            }
        }
        return 0
    }

    fun setViewBottomMargin(view: View, bottomMargin: Int) {
        view.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.bottomMargin = bottomMargin
                // Reassigning layoutParams after changing the field makes the view request a new
                // layout.
                view.layoutParams = it
            }
        }
    }

    val propertyName: String
        get() = "bottomMargin"

}
