package com.oplus.questionnaire.data.bean

import android.graphics.drawable.Drawable

/** Layout the host gives the banner (a RelativeLayout rule for the texts, sizes in px). */
data class BannerStyleInfo(
    var contentGravity: Float? = null,
    var bgImgHeight: Float? = null,
    var iconWidth: Float? = null,
    var iconHeight: Float? = null,
    var textMargin: Float? = null,
    var textContentMarginStart: Float? = null,
    var closeDrawable: Drawable? = null
)
