/*
 * View helpers that skip redundant visibility writes and inflate layouts from a view's own
 * context.
 */
package com.coloros.familyguard.common.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 *  视图操作扩展
 *
 */
/**
 * 仅在可见性变化时才设置
 */
fun View.setVisibilityIfChanged(mVisibility: Int) {
    if (this.visibility != mVisibility) {
        this.visibility = mVisibility
    }
}

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(this.context)

/**
 * ViewGroup 视图加载
 *
 */
fun ViewGroup.inflate2(
        layoutRes: Int,
        attachToRoot: Boolean = false
): View {
    // With the default attachToRoot of false, this ViewGroup only supplies layout params and the
    // returned view is the inflated root.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
