/*
 * Builds typefaces at nine weights by setting a 'wght' font variation on one Paint and storing
 * paint.typeface after each setting. Each field is filled only while it is still null, so repeated
 * calls to applyFontWeights redo nothing already built. OsUtils.isAboveOs15() picks one of two
 * weight scales for every level. The results stay in private fields of this object.
 */
package com.coloros.melrelio.common.behaivor

import android.graphics.Paint
import android.graphics.Typeface
import com.coloros.melrelio.common.utils.OsUtils

object TypefaceCache {
    private var thinTypeface: Typeface? = null
    private var lightTypeface: Typeface? = null
    private var mediumLightTypeface: Typeface? = null
    private var mediumTypeface: Typeface? = null
    private var semiBoldLightTypeface: Typeface? = null
    private var semiBoldTypeface: Typeface? = null
    private var boldLightTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null
    private var extraBoldTypeface: Typeface? = null

    /**
     * The single Paint is reused for each weight, and every setting replaces the previous one
     * before the typeface is read.
     */
    fun applyFontWeights() {
        val paint = Paint()
        // 按系统版本初始化各字重对应的字体
        if (thinTypeface == null) {
            // When OsUtils.isAboveOs15() is true, the thin weight is 266 on a scale where bold is
            // 500. Otherwise it is 351 on a scale where bold is 700.
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 266"
            } else {
                paint.fontVariationSettings = "'wght' 351"
            }
            thinTypeface = paint.typeface
        }

        if (lightTypeface == null) {
            // 细体
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 300"
            } else {
                paint.fontVariationSettings = "'wght' 400"
            }
            lightTypeface = paint.typeface
        }

        if (mediumLightTypeface == null) {
            // 中细体
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 333"
            } else {
                paint.fontVariationSettings = "'wght' 450"
            }
            mediumLightTypeface = paint.typeface
        }

        if (mediumTypeface == null) {
            // 中等
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 366"
            } else {
                paint.fontVariationSettings = "'wght' 500"
            }

            mediumTypeface = paint.typeface
        }

        if (semiBoldLightTypeface == null) {
            // 中粗体
            if (OsUtils.isAboveOs15()) {
                // The 400 here equals the light weight of the other scale, because the two scales
                // differ.
                paint.fontVariationSettings = "'wght' 400"
            } else {
                paint.fontVariationSettings = "'wght' 550"
            }

            semiBoldLightTypeface = paint.typeface
        }

        if (semiBoldTypeface == null) {
            // 半粗体
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 433"
            } else {
                paint.fontVariationSettings = "'wght' 600"
            }

            semiBoldTypeface = paint.typeface
        }

        if (boldLightTypeface == null) {
            // 中粗
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 466"
            } else {
                paint.fontVariationSettings = "'wght' 650"
            }

            boldLightTypeface = paint.typeface
        }

        if (boldTypeface == null) {
            // 粗体
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 500"
            } else {
                paint.fontVariationSettings = "'wght' 700"
            }

            boldTypeface = paint.typeface
        }

        // On the isAboveOs15 scale, extra bold uses 500, the same value as bold. The other scale
        // uses 750.
        if (extraBoldTypeface == null) {
            // 超粗
            if (OsUtils.isAboveOs15()) {
                paint.fontVariationSettings = "'wght' 500"
            } else {
                paint.fontVariationSettings = "'wght' 750"
            }

            extraBoldTypeface = paint.typeface
        }
    }
}
