package com.oplus.questionnaire.data.bean

/** A text of a space ("title", "desc", "btnClose", "btnJump"), by locale, with its colour. */
data class TextInfo(
    var type: String? = null,
    var text: Map<String, String>? = null,
    var color: String? = null
)
