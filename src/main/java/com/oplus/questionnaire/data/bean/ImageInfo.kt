package com.oplus.questionnaire.data.bean

/** An image of a space ("image_bg"), with its night variant. */
data class ImageInfo(
    var type: String? = null,
    var picUrl: String? = null,
    var darkPicUrl: String? = null
)
