package com.oplus.questionnaire.data.constant

/** Where the shown space data came from. */
enum class DataSource {
    LOCAL,
    REMOTE
}
