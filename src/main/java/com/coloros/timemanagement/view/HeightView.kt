package com.coloros.timemanagement.view

import android.view.View
import androidx.annotation.Keep
import java.lang.ref.WeakReference

/**
 * Utility class for managing and manipulating the height of views. This class allows for setting
 * and getting the height of multiple views by storing weak references to avoid memory leaks.
 */
@Keep
class HeightView {

    private var mViews: MutableList<WeakReference<View>>? = null

    /**
     * Ensures that the internal list for storing view references is initialized.
     */
    private fun ensureList() {
        if (mViews == null) {
            mViews = mutableListOf()
        }
    }

    /**
     * Adds a view to the list of views whose height will be managed.
     *
     * @param view The view to be added.
     * @return This instance of [HeightView] to allow method chaining.
     */
    fun addView(view: View?): HeightView {
        ensureList()
        // A null view is stored as an empty reference and skipped like a collected one.
        mViews!!.add(WeakReference(view))
        return this
    }

    /**
     * Sets the height of all views managed by this class.
     *
     * @param value The height to set for the views.
     */
    fun setHeight(value: Int) {
        // Collected views are skipped; an empty or never-filled list makes this a no-op.
        mViews?.takeIf { it.isNotEmpty() }?.forEach { weakReference ->
            weakReference.get()?.let { view ->
                Companion.writeViewHeight(view, value)
            }
        }
    }

    /**
     * Retrieves the height of the first available view managed by this class.
     *
     * @return The height of the first non-null view, or 0 if no view is available.
     */
    fun getHeight(): Int {
        // Reads layout params, not the measured size, so a match_parent view yields -1 and a
        // wrap_content view -2.
        mViews?.takeIf { it.isNotEmpty() }?.forEach { weakReference ->
            weakReference.get()?.let { view ->
                return Companion.readViewHeight(view)
            }
        }
        return 0
    }

    /**
     * Returns the property name "height" associated with this class.
     *
     * @return The string representing the property name.
     */
    fun getPropertyName(): String {
        return "height"
    }

    /**
     * Helper for getting and setting the height of a view by modifying its layout parameters.
     */
    companion object {

        /**
         * Writes the height to the view's layout parameters.
         *
         * @param view The view whose height is to be set.
         * @param height The height to set for the view.
         */
        private fun writeViewHeight(view: View, height: Int) {
            // The view must already have layout params, from its parent or set directly, before a
            // height is written.
            val params = view.layoutParams
            params.height = height
            // Reassigning the params requests a new layout so the height change is applied.
            view.layoutParams = params
        }

        /**
         * Retrieves the height of the view from its layout parameters.
         *
         * @param view The view from which the height is to be retrieved.
         * @return The height of the view.
         */
        private fun readViewHeight(view: View): Int {
            return view.layoutParams.height
        }
    }
}
