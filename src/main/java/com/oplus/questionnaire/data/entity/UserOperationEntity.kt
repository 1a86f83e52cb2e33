/*
 * Room row for the userOperation table, recording one user action on a service with both a raw and
 * a readable timestamp.
 */
package com.oplus.questionnaire.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "userOperation")
data class UserOperationEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int?,
    var serviceId: Int,
    var contentType: Int,
    var operationType: Int,
    var timestamp: Long,
    var timestampReadable: String
) {

    companion object {

        const val OPERATION_TYPE_IGNORE = 0
        const val OPERATION_TYPE_DO_ACTION = 1
    }
}
