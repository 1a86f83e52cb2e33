/*
 * Extension helpers that set a view's linear-layout weight and treat a null Boolean as false.
 */
package com.coloros.timemanagement.util

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat

fun View.setLayoutWeight(weight: Float) {
    val params = this.layoutParams
    // Weight is set only for LinearLayout and LinearLayoutCompat params. Other param types are
    // left unchanged, but reassigning them still requests a new layout pass.
    when (params) {
        is LinearLayout.LayoutParams -> params.weight = weight
        is LinearLayoutCompat.LayoutParams -> params.weight = weight
    }
    this.layoutParams = params
}

fun Boolean?.nullToFalse(): Boolean {
    return this ?: false
}
