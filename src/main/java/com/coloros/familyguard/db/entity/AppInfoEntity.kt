/*
 * Room entity for the "app_info" table, keyed by package name, holding an app's display name and
 * icon MD5, and Parcelable so it can be passed between Android components. The companion CREATOR
 * rebuilds an instance from a Parcel by reading the three fields in the order writeToParcel writes
 * them. equals and hashCode both use all three fields.
 */
package com.coloros.familyguard.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 应用icon与应用名称
 */
@Keep
@Entity(tableName = "app_info")
data class AppInfoEntity(
        @PrimaryKey
        var packageName: String,
        var appName: String? = null,
        var iconMD5: String? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order packageName, appName, iconMD5 must match the reads in createFromParcel. Changing
     * one side alone shifts every field read.
     */
    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        out.writeString(packageName)
        out.writeString(appName)
        out.writeString(iconMD5)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppInfoEntity) {
            return false
        }
        val that: AppInfoEntity = other
        // Two entities are equal only when all three fields match. Two null appName or iconMD5
        // values count as equal.
        if (if ((packageName != that.packageName)) {
                    false
                } else if ((appName != that.appName)) {
                    false
                } else {
                    !(iconMD5 != that.iconMD5)
                }) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        // A null field adds 0, so entities that equals treats as equal also get the same hash.
        result = 31 * result + (if (appName != null) appName.hashCode() else 0)
        result = 31 * result + (if (iconMD5 != null) iconMD5.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        return ("AppInfoEntity(packageName='" + packageName + '\''
                + ", appName=" + appName
                + ", iconMD5=" + iconMD5
                + ')')
    }

    companion object CREATOR : Parcelable.Creator<AppInfoEntity> {
        override fun createFromParcel(parcel: Parcel): AppInfoEntity {
            // A null packageName read from the parcel becomes an empty string, because the primary
            // key is non-null.
            return AppInfoEntity(parcel.readString() ?: "", parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AppInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}
