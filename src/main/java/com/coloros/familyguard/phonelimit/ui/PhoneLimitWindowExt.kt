package com.coloros.familyguard.phonelimit.ui

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.melrelio.common.base.BaseActivity

/*
 * The window questions DorreTraSettingActivity asks while laying out its bottom tool and colouring
 * the navigation bar.
 */

/** Gesture navigation: the navigation bar is a handle floating over the page, not a bar of keys. */
internal fun BaseActivity.isFloatingNavigationBarEnabled(): Boolean = isGestureNavigation()

/** Gesture navigation with its handle hidden (no navigation-bar inset): the page runs to the edge. */
internal fun BaseActivity.isEdgeToEdgeGestureNav(): Boolean {
    val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
    return isGestureNavigation() && insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom == 0
}

/** The page is shown in a floating (multi-window) window. */
internal fun BaseActivity.isInFloatingWindow(): Boolean = isInMultiWindowMode

/** In the flexible (floating card) window the toolbar's divider line is not shown. */
internal fun BaseActivity.shouldHideDivider(): Boolean = isFlexibleActivityShow(this)
