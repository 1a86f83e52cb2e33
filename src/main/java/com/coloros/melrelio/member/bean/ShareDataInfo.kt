/*
 * Holds four on/off sharing switches as one value. Two instances are equal exactly when all four
 * switches match, and the hash is built from the same four fields, so equal objects hash alike.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep

@Keep
data class ShareDataInfo(
    var locationSwitch: Boolean,
    var appSwitch: Boolean,
    var securitySwitch: Boolean,
    var healthSwitch: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other?.javaClass != ShareDataInfo::class.java) {
            return false
        }
        // Inside this block the bare names read the other object, while this@ShareDataInfo reads
        // the receiver.
        with(other as ShareDataInfo) {
            return locationSwitch == this@ShareDataInfo.locationSwitch &&
                    appSwitch == this@ShareDataInfo.appSwitch &&
                    securitySwitch == this@ShareDataInfo.securitySwitch &&
                    healthSwitch == this@ShareDataInfo.healthSwitch
        }
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and then adds the next switch.
        var result = locationSwitch.hashCode()
        result = 31 * result + appSwitch.hashCode()
        result = 31 * result + securitySwitch.hashCode()
        result = 31 * result + healthSwitch.hashCode()
        return result
    }

    override fun toString(): String {
        // The text has no class name or brackets, only space-separated label and value pairs.
        return "locationSwitch: $locationSwitch appSwitch: $appSwitch securitySwitch: $securitySwitch healthSwitch: $healthSwitch"
    }
}
