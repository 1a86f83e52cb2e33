/*
 * Pairs a possibly null space-data entity with the source it came from.
 */
package com.oplus.questionnaire.data

import com.oplus.questionnaire.data.constant.DataSource
import com.oplus.questionnaire.data.entity.SpaceDataEntity

data class SpaceDataEntityWrapper(
    val spaceDataEntity: SpaceDataEntity?,
    val dataSource: DataSource,
)
