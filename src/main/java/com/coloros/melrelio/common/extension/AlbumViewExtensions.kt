package com.coloros.melrelio.common.extension

import android.view.View

/**
 * Sets the view's visibility only when it differs (album part: the image grid's callers use it;
 * it stood nowhere).
 */
fun View.updateVisibility(visibility: Int) {
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
}
