package com.oplus.questionnaire.data.bean

import com.oplus.questionnaire.data.entity.SpaceDataEntity

/**
 * The services offered for the app's spaces; data may be null, so callers must handle a missing list.
 */
data class SpaceDataResponse(var code: Int, var msg: String, var data: List<SpaceDataEntity>?)
