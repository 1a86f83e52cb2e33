/*
 * Room entity for a searched map place, keyed by its coordinate pair rather than by the id column,
 * with a toString that passes the name, district and coordinates through encryptString before they
 * reach any log.
 */
package com.coloros.melrelio.map.guarded.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import util.encryptString

/**
 * 搜索地图Room数据类
 */
@Entity(tableName = "search_map", primaryKeys = ["longitude",
    "latitude"])
/**
 * Because longitude and latitude form the primary key, two searches at the same point cannot be
 * stored as separate rows; id is an ordinary nullable column.
 */
data class SearchMapData(

        @ColumnInfo(name = "id")
        val recordId: Long? = null,

        @ColumnInfo(name = "searchName")
        var searchName: String? = null,

        @ColumnInfo(name = "searchDistrict")
        var searchDistrict: String? = null,

        @ColumnInfo(name = "searchTime")
        val searchTime: String? = null,

        @ColumnInfo(name = "longitude")
        var longitude: Double = 0.0,

        @ColumnInfo(name = "latitude")
        var latitude: Double = 0.0,

        @ColumnInfo(name = "adCode")
        var adCode: String? = ""
) {
        /**
         * id and searchTime are printed as they are, and adCode is left out.
         */
        override fun toString(): String {
                return ("SearchMapData(id=$recordId" +
                        ", searchName=" + encryptString(searchName) +
                        ", searchDistrict=" + encryptString(searchDistrict) +
                        ", searchTime=" + searchTime +
                        ", longitude=" + encryptString(longitude.toString()) +
                        ", latitude=" + encryptString(latitude.toString()) +
                        ")")
        }

        companion object
}
