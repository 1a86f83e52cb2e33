package com.oplus.questionnaire.data.bean

/** Layout the host gives the questionnaire card (gravity 13/14/15, sizes in px). */
data class CardStyleInfo(
    var contentGravity: Int? = null,
    var iconWidth: Int? = null,
    var iconHeight: Int? = null,
    var textContentMarginStart: Int? = null
)
