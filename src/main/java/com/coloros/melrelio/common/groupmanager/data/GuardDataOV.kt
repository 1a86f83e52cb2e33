/*
 * Defines a Room entity for the member_guard_data table that stores an optional JSON string per
 * user, family and type. The three key columns form a composite primary key, so only one row can
 * exist for each such triple.
 */
package com.coloros.melrelio.common.groupmanager.data

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 将成员的守护数据映射为表
 */
@Keep
@Entity(
    tableName = GuardDataOV.MEMBER_GUARD_DATA_TAB,
    primaryKeys = ["userId", "familyId", "type"]
)
data class GuardDataOV(@ColumnInfo(name = COLUMN_USERID) var userId: String,
                       @ColumnInfo(name = COLUMN_FAMILY_ID) var familyId: String,
                       @ColumnInfo(name = COLUMN_TYPE) var type: String,
                       @ColumnInfo(name = COLUMN_JSON_DATA) var jsonData: String? = null) {
    companion object {
        const val MEMBER_GUARD_DATA_TAB = "member_guard_data"
        const val COLUMN_USERID = "userId"
        const val COLUMN_FAMILY_ID = "familyId"
        const val COLUMN_TYPE = "type"
        const val COLUMN_JSON_DATA = "jsonData"
    }
}
