package com.coloros.melrelio.common.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
/**注解 @Entity 中 tableName 说明表名称，indices 说明索引，索引可以减少根据 id 查询时的磁盘IO，进而提升数据库的性能
 * 这里在 id 字段上建立唯一索引，索引名称为 TABLE_INDEX_NAME = "security_event_index"***/
@Entity(tableName = SecurityVO.TABLE_NAME, indices = [Index(value = [SecurityVO.TABLE_COLUMN_EVENT_ID], name = SecurityVO.TABLE_INDEX_NAME, unique = true)])
data class SecurityVO(
  @PrimaryKey(autoGenerate = true)     // 主键，是否自增长
  @ColumnInfo(name = TABLE_COLUMN_ID)       // 对应的数据库字段名称
  val _id: Int?,                             // id 自增长
  @ColumnInfo(name = TABLE_COLUMN_EVENT_ID)
  val id: String?,                           // 云端事件ID，可为空，唯一
  @ColumnInfo(name = TABLE_COLUMN_LOCAL_ID)
  val localId: String,                       // 端侧ID，不可为空
  @ColumnInfo(name = TABLE_COLUMN_SRC_LOCAL_ID)
  val srcLocalId: String?,                   // 源事件本地ID，可能为空
  @ColumnInfo(name = TABLE_COLUMN_EVENT_TIME)
  val eventTime: Long,                       // 事件时间，不可为空
  @ColumnInfo(name = TABLE_COLUMN_TYPE)
  val type: Int,                             // 事件类型
  @ColumnInfo(name = TABLE_COLUMN_CATEGORY)
  val category: Int,                         // 事件目录
  @ColumnInfo(name = TABLE_COLUMN_SOURCE)
  val source: String,                        // 数据来源
  @ColumnInfo(name = TABLE_COLUMN_SOURCE_NAME)
  val sourceName: String,                    // 数据来源名
  @ColumnInfo(name = TABLE_COLUMN_DESCRIPTION)
  val description: String,                   // 事件备注描述
  @ColumnInfo(name = TABLE_COLUMN_OPERATION)
  val operation: Int,                        // 事件操作描述
  @ColumnInfo(name = TABLE_COLUMN_STATUS)
  val status: Int,                           // 事件状态
  @ColumnInfo(name = TABLE_COLUMN_HANDLER_USER_ID)
  val handlerUserId: String?,                // 事件所属user
  @ColumnInfo(name = TABLE_COLUMN_OPERATOR_IDENTITY)
  val operatorIdentity: Int,                 // 权限级别-事件阅读权限级别
  @ColumnInfo(name = TABLE_COLUMN_OPERATE_FROM_VIRTUAL)
  val operateFromVirtual: Int?,              // 是否是虚拟双开代理操作
  @ColumnInfo(name = TABLE_COLUMN_SRC_SECURITY_VO)
  val srcSecurityVO: String?,                // 源事件信息
  @ColumnInfo(name = TABLE_COLUMN_UPLOAD_STATUS)
  val uploadStatus: Int?,                    // 安全事件上传状态
) {
  // Some property names differ from their columns: the property type is stored in column
  // eventType, and the key _id sits beside a separate column named id, so SQL must use these
  // constant values.
  companion object {
    const val TABLE_NAME = "security_event"
    const val TABLE_INDEX_NAME = "security_event_index"
    const val TABLE_COLUMN_ID = "_id"
    const val TABLE_COLUMN_EVENT_ID = "id"
    const val TABLE_COLUMN_LOCAL_ID = "localId"
    const val TABLE_COLUMN_SRC_LOCAL_ID = "srcLocalId"
    const val TABLE_COLUMN_EVENT_TIME = "eventTime"
    const val TABLE_COLUMN_TYPE = "eventType"
    const val TABLE_COLUMN_CATEGORY = "category"
    const val TABLE_COLUMN_SOURCE = "source"
    const val TABLE_COLUMN_SOURCE_NAME = "sourceName"
    const val TABLE_COLUMN_DESCRIPTION = "description"
    const val TABLE_COLUMN_OPERATION = "operation"
    const val TABLE_COLUMN_STATUS = "status"
    const val TABLE_COLUMN_HANDLER_USER_ID = "handlerUserId"
    const val TABLE_COLUMN_OPERATOR_IDENTITY = "operatorIdentity"
    const val TABLE_COLUMN_OPERATE_FROM_VIRTUAL = "operateFromVirtual"
    const val TABLE_COLUMN_SRC_SECURITY_VO = "srcSecurityVO"
    const val TABLE_COLUMN_UPLOAD_STATUS = "uploadStatus"
  }
}
