/*
 * Sets up the preference screen once its view exists. It titles the activity, turns on nested
 * scrolling for the list, and keeps the list's bottom padding equal to the navigation-bar inset.
 * It then recolors the toolbar on one brand and, for a flexible-window activity on a supported
 * device, paints the toolbar and app bar one color. The inset listener stores the last applied
 * bottom in bottomInset, so padding changes only when that inset changes.
 */
package com.coloros.melrelio.common.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import baseres.ColorRes2
import baseres.CommonIdRes
import baseres.BaseDrawables
import colorutil.ColorUtils
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import device.DeviceUtils
import themeres.ColorAttrs
import themeres.ThemeDrawables

abstract class BasePreferenceFragment : COUIPreferenceWithAppbarFragment() {

    /**
     * Starts at 0, so a first inset of 0 leaves the list's existing bottom padding as it was.
     */
    private var bottomInset = 0
    private var recyclerView: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(p())
        ViewCompat.setNestedScrollingEnabled(listView, true)
        // With clipToPadding off, rows draw into the bottom padding and scroll under the
        // navigation bar instead of being cut off at the padding edge.
        recyclerView = listView?.apply {
            clipToPadding = false
        }
        recyclerView?.let { rv ->
            ViewCompat.setOnApplyWindowInsetsListener(rv) { v, inset ->
                val bottom = inset
                    .getInsets(WindowInsetsCompat.Type.navigationBars())
                    .bottom
                // Example: dispatches of 0, then 126, then 126 call setPadding once, with 126; the
                // repeat is skipped.
                if (bottomInset != bottom) {
                    bottomInset = bottom
                    rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, bottom)
                }
                // The insets are returned unconsumed.
                inset
            }
        }

        // xiaomi 上用主题属性色作为 Toolbar 背景
        if (BrandUtils.getCurrentBrand() == "xiaomi") {
            val statusBarColor = ColorUtils.getAttrColor(context, ColorAttrs.toolbarBackground)
            val toolbar = view.findViewById<View>(CommonIdRes.toolbar) as? COUIToolbar
            toolbar?.apply { background = ColorDrawable(statusBarColor) }
        }

        // Runs after the brand step, so when both apply, the ColorRes2 color replaces the
        // attribute color on the toolbar.
        tintToolbarAndAppBar()
    }

    private fun tintToolbarAndAppBar() {
        val act = activity
        val baseActivity = if (act is com.coloros.melrelio.common.base.BaseActivity) act else null
        // The host must be a BaseActivity showing as a flexible window; otherwise colors stay
        // untouched.
        if (baseActivity != null && baseActivity.isFlexibleActivityShow(baseActivity)) {
            if (DeviceUtils.isSupported(baseActivity)) {
                val toolbar = view?.findViewById<View>(CommonIdRes.toolbar) as? COUIToolbar
                val appBarLayout = view?.findViewById<View>(CommonIdRes.appBarLayout) as? AppBarLayout
                val secondaryHeaderColor = ContextCompat.getColor(baseActivity, ColorRes2.toolbarBackground)
                toolbar?.setBackgroundColor(secondaryHeaderColor)
                appBarLayout?.setBackgroundColor(secondaryHeaderColor)
            }
        }
    }

    /**
     * The default finishes the host activity and does nothing once the fragment is detached.
     */
    protected open fun finishActivity() {
        activity?.finish()
    }

    /**
     * 更新Toolbar导航图标状态
     */
    protected fun updateNavigationIcon() {
        // On non-tablets the toolbar keeps whatever navigation icon it already has.
        if (FlexibleWindowUtils.isTablet()) {
            activity?.let {
                val baseActivity = if (it is com.coloros.melrelio.common.base.BaseActivity) it else null
                if (baseActivity != null && baseActivity.isFlexibleActivityShow(it)) {
                    toolbar?.setNavigationIcon(BaseDrawables.flexibleNavigationIcon)
                } else {
                    toolbar?.setNavigationIcon(ThemeDrawables.navigationIcon)
                }
            }
        }
    }

}
