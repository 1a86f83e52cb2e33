package com.oplus.questionnaire.data.bean

/** Colours the host gives the banner (day and night); null keeps the banner's own. */
data class BannerColorInfo(
    var bannerTitleLightColor: Int? = null,
    var bannerTitleDarkColor: Int? = null,
    var bannerDescLightColor: Int? = null,
    var bannerDescDarkColor: Int? = null,
    var bannerBgLightColor: Int? = null,
    var bannerBgDarkColor: Int? = null
)
