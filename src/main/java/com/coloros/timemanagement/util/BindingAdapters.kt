/*
 * Data binding adapters that animate text changes on a TextView and map a Boolean to view
 * visibility.
 */
package com.coloros.timemanagement.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter

object BindingAdapters {

    @BindingAdapter("animTextSkipEmpty")
    @JvmStatic
    fun bindAnimatedText(textView: TextView, newText: String?) {
        // 取消之前未完成的动画。
        (textView.tag as? ObjectAnimator)?.cancel()
        (textView.tag as? AnimatorSet)?.cancel()

        // The returned animation is stored in the view's tag so the next call can cancel it, which
        // means this view's tag cannot hold anything else.
        val anim = AnimUtils.setTextWithAnim(
            textView = textView,
            text = newText,
            fromEmpty = true
        )
        textView.tag = anim
    }

    @BindingAdapter("visibility")
    @JvmStatic
    fun bindVisibility(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
