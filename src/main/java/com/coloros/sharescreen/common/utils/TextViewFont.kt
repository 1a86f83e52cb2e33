/*
 * Adds TextView extensions that set the variable font 'wght' axis: 350 for light text and 550 for
 * normal text.
 */
package com.coloros.sharescreen.common.utils

import android.widget.TextView

/**
 * 设置文本字体为细体
 */
fun TextView.setFontLight() {
    this.setFontVariationSettings("'wght' 350")
}

fun TextView.setFontNormal() {
    this.setFontVariationSettings("'wght' 550")
}
