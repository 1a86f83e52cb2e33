package com.oplus.questionnaire.data.bean

/** What the questionnaire page hands back on submitting: whether the answers were accepted. */
data class SubmitResult(
    var success: Boolean = false
)
