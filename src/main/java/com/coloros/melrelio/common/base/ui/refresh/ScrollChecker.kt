package com.coloros.melrelio.common.base.ui.refresh

import android.view.View

/**
 * Lets the refresh layout ask whether its content view sits at either edge. Both methods must
 * handle any View type.
 */
interface ScrollChecker {

    /**
     * determine we scrolled to bottom
     *
     * @param view to check
     * @return true if we should be treated as at the bottom
     */
    fun isAtBottom(view: View): Boolean

    /**
     * determine we scrolled to top
     *
     * @param view to check
     * @return true if we should be treated as at the top
     */
    fun isAtTop(view: View): Boolean

}
