package com.coloros.melrelio.common.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Places the empty-state picture of a list: the picture sits a third of the way down the list's
 * visible height, never above the list's top.
 */
class EmptyImageHelper(private val activity: Activity) {
    fun adaptPosition(parent: ViewGroup, view: View) {
        parent.post {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
            val visibleHeight = parent.height - parent.paddingTop - parent.paddingBottom
            val top = ((visibleHeight - view.height) / 3).coerceAtLeast(0)
            if (params.topMargin != top) {
                params.topMargin = top
                view.layoutParams = params
            }
        }
    }
}
