package com.oplus.questionnaire.data.bean

/** Colours the host gives the questionnaire card (day and night); null keeps the card's own. */
data class CardColorInfo(
    var cardActionLightColor: Int? = null,
    var cardActionDarkColor: Int? = null,
    var cardIgnoreLightColor: Int? = null,
    var cardIgnoreDarkColor: Int? = null,
    var cardContentLightColor: Int? = null,
    var cardContentDarkColor: Int? = null,
    var cardBgLightColor: Int? = null,
    var cardBgDarkColor: Int? = null
)
