package com.coloros.familyguard.common.base.delegate

/**
 * What a base activity tells its ActivityDelegate about the window it wants.
 */
interface BaseActivityCallback {
    /** The content is drawn behind the system bars. */
    fun isEdgeToEdgeEnabled(): Boolean

    /** The status bar shows the content under it instead of its own colour. */
    fun isStatusBarTintEnabled(): Boolean

    /** The window's display-cutout mode (WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*). */
    fun getLayoutMode(): Int
}
