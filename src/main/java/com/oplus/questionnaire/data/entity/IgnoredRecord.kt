package com.oplus.questionnaire.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A service the user closed, and when: table ignoredRecord. */
@Entity(tableName = "ignoredRecord")
data class IgnoredRecord(
    @PrimaryKey
    var serviceId: Int = 0,
    var timestamp: Long = 0L
)
