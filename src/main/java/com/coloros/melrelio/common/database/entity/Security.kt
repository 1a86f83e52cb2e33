/*
 * Maps one row of the security table in Room: a String id as the primary key plus two non-null
 * String URL columns.
 */
package com.coloros.melrelio.common.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * @Description 防护策略实体类
 */

/**
 * @param id 表ID
 * @param securityHomeUrl 安全导航首页URL
 * @param securityAllUrl 全部防护loading页面URL
 */
@Keep
@Entity(
  tableName = Security.SECURITY_TAB,
  primaryKeys = [Security.COLUMN_ID],
)
data class Security(
  @ColumnInfo(name = COLUMN_ID) val id: String,
  @ColumnInfo(name = COLUMN_HOME_URI) val securityHomeUrl: String,
  @ColumnInfo(name = COLUMN_ALL_URI) val securityAllUrl: String,
) {
  companion object {
    const val SECURITY_TAB = "security"
    const val COLUMN_ID = "id"
    const val COLUMN_HOME_URI = "securityHomeUrl"
    const val COLUMN_ALL_URI = "securityAllUrl"
  }
}
