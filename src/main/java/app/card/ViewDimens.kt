/*
 * Converts a dimension resource to whole pixels through the view's context resources.
 */
package app.card

import android.view.View

fun dimenPixelSize(view: View, resId: Int): Int {
    return resolvePixelSize(view, resId)
}

private fun resolvePixelSize(view: View, resId: Int): Int {
    return view.context.resources.getDimensionPixelSize(resId)
}
