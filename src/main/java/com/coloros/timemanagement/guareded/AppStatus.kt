/*
 * Records one app package's usage time and span within a bucket, and passes it between components
 * as a Parcelable. Equality rests on package name, bucket type and bucket time alone. Both equals
 * and hashCode use exactly these three fields. Two records for the same package and bucket
 * therefore collapse to one in sets or map keys, even when their usage time or span differs.
 */
package com.coloros.timemanagement.guareded

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.Objects

class AppStatus() : Parcelable {
    /**
     * 包名
     */
    var packageName: String = ""

    /**
     * 使用时长
     */
    var totalTimeUsed: Long = 0

    /**
     * 开始时间
     */
    var beginTime: Long = 0

    /**
     * 结束时间
     */
    var endTime: Long = 0

    /**
     * 桶类型
     */
    var bucketType = 1


    /**
     * 转换时间
     */
    var transformTime: Long = 0


    var bucketTime: Long = 0

    /**
     * Reads in the same order writeToParcel writes: string, three longs, the int, then two longs.
     * Any reorder on one side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        packageName = parcel.readString().toString()
        totalTimeUsed = parcel.readLong()
        beginTime = parcel.readLong()
        endTime = parcel.readLong()
        bucketType = parcel.readInt()
        transformTime = parcel.readLong()
        bucketTime = parcel.readLong()
    }

    /**
     * Compares the numeric keys first and reaches package names only when both match. For example,
     * package "x", type 1, time 100 with 5 ms used equals the same keys with 9 ms used.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppStatus) return false
        val appStats = other
        return if (bucketType != appStats.bucketType || bucketTime != appStats.bucketTime) {
            false
        } else TextUtils.equals(packageName, appStats.packageName)
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects share a hash. Adding a
     * field to one method requires adding it to the other.
     */
    override fun hashCode(): Int {
        return Objects.hash(packageName, bucketType, bucketTime)
    }


    override fun toString(): String {
        return "AppStats{" +
                "packageName='" + packageName + '\'' +
                ", totalTimeUsed=" + totalTimeUsed +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", bucketType=" + bucketType +
                ", transformTime=" + transformTime +
                ", bucketTime=" + bucketTime +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeLong(totalTimeUsed)
        parcel.writeLong(beginTime)
        parcel.writeLong(endTime)
        parcel.writeInt(bucketType)
        parcel.writeLong(transformTime)
        parcel.writeLong(bucketTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppStatus> = object : Parcelable.Creator<AppStatus> {
            override fun createFromParcel(parcel: Parcel): AppStatus {
                return AppStatus(parcel)
            }

            override fun newArray(size: Int): Array<AppStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

}
