/*
 * Maps the login reply from JSON by the serialized names into two security URLs, the server
 * date-time string and the user id.
 */
package com.coloros.melrelio.common.groupmanager.data

import com.google.gson.annotations.SerializedName

data class LoginResponse(@SerializedName("securityHomeUrl") val securityHomeUrl: String,
                         @SerializedName("securityAllUrl") val securityAllUrl: String,
                         @SerializedName("serverDateTime") val serverDateTime: String,
                         @SerializedName("userId") val userId: String)
