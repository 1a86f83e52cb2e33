package com.coloros.melrelio.common.extension

import android.view.View

/**
 * Sets the view's visibility only when it differs (the image grid uses it).
 */
fun View.updateVisibility(visibility: Int) {
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
}
