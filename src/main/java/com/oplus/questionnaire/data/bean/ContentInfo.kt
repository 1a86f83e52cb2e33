package com.oplus.questionnaire.data.bean

/** What a space shows: its texts and images by type, its link and banner style. */
data class ContentInfo(
    var textInfoList: List<TextInfo>? = null,
    var imageInfoList: List<ImageInfo>? = null,
    var linkType: Int? = null,
    var linkUrl: String? = null,
    var bakLinkUrl: String? = null,
    /** The page title by locale ("zh-CN", ...). */
    var linkTitle: Map<String, String>? = null,
    var isContainTitle: Boolean = false,
    var isCloseBtn: Boolean = false,
    /** "Banner1" (an image banner) or "Banner2" (icon and texts). */
    var type: String? = null
) {
    fun getTextInfo(type: String): TextInfo? = textInfoList?.firstOrNull { it.type == type }

    fun getImageInfo(type: String): ImageInfo? = imageInfoList?.firstOrNull { it.type == type }
}
