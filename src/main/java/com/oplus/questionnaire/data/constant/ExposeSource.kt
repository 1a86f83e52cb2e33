package com.oplus.questionnaire.data.constant

/** What made a shown card count as exposed. */
enum class ExposeSource {
    VISIBILITY_CHANGE_EXPOSE,
    SCROLL_CHANGE_EXPOSE
}
