/*
 * Battery upload body whose value travels as a string under the JSON key electricity and defaults
 * to empty.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadBatteryRequest(@SerializedName("electricity") var electricity: String = "")
