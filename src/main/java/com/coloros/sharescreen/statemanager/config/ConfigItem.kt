/*
 * Holds a model/value string pair that can travel through an Android Parcel. Its equality, hashing
 * and text form are all built from both fields.
 */
package com.coloros.sharescreen.statemanager.config

import android.os.Parcel
import android.os.Parcelable

/**
 * 数据单元，作为数据配置文件的基本数据单元
 */
class ConfigItem(var model: String = "", var value: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in model-then-value order; createFromParcel reads them back in the same order.
        parcel.writeString(model)
        parcel.writeString(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigItem) return false
        val that = other as ConfigItem?
        return (
            model == that!!.model &&
                value == that.value
            )
    }

    /**
     * Standard 31-based combination of both fields, so equal pairs give equal hashes.
     */
    override fun hashCode(): Int {
        var result = model.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConfigItem{" +
            "model=" + model +
            ", value=" + value +
            '}'
    }

    class ItemCreator : Parcelable.Creator<ConfigItem> {
        override fun createFromParcel(parcel: Parcel): ConfigItem {
            // The !! throws if the parcel holds a null string at either position.
            return ConfigItem(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConfigItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ItemCreator()
    }
}
