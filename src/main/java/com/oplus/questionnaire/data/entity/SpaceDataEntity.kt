package com.oplus.questionnaire.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.oplus.questionnaire.data.bean.ContentInfo

/**
 * One service offered for a space (a card or a banner): table spaceData. contentInfo holds the
 * service's ContentInfo as JSON.
 */
@Entity(tableName = "spaceData")
data class SpaceDataEntity(
    @PrimaryKey
    var serviceId: Int = 0,
    var moduleId: String = "",
    var timestamp: String = "",
    var version: Int = 0,
    var spaceType: String = "",
    var spaceCode: String = "",
    var priority: Int = 0,
    var contentInfo: String = "",
    var contentTypeId: Int = 0,
    var antifatigueExposureMax: Int = 0,
    var cornerRadius: Float = 0f
) {
    /** The content parsed from contentInfo; null when it is empty or not valid JSON. */
    fun convertContent(): ContentInfo? {
        if (contentInfo.isEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(contentInfo, ContentInfo::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
