/*
 * Holds the login reply that Gson fills from JSON: two URLs, the server time kept as a string, and
 * the user id.
 */
package com.coloros.melrelio.login.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LoginResponse (
        @SerializedName("securityHomeUrl")
        val securityHomeUrl: String,

        @SerializedName("securityAllUrl")
        val securityAllUrl: String,

        @SerializedName("serverDateTime")
        val serverDateTime: String,

        @SerializedName("userId")
        val userId: String
)
