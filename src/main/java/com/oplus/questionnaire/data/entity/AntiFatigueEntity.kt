package com.oplus.questionnaire.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The anti-fatigue strategy of one content type: table antiFatigueStrategy. */
@Entity(tableName = "antiFatigueStrategy")
data class AntiFatigueEntity(
    @PrimaryKey
    var contentTypeId: Int = 0,
    @ColumnInfo(name = "antiFatigueStrategyId")
    var antifatigueStrategyId: Int = 0,
    var closeContinueTimeLimit: Int = 0,
    var closeSumTimeLimit: Int = 0,
    var invisiblePeriod: Int = 0
)
