/*
 * Holds one JSON payload, mapped by Gson through the @SerializedName keys, that names a member and
 * a child by name and id and carries four integer content and subscription values.
 */
package com.coloros.melrelio.notification.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The four Int fields have no defaults, so every Kotlin constructor call must pass them, while the
 * name and id strings default to empty.
 */
@Keep
data class InstructionShareDataStopBean(
    @SerializedName("memberUsername")
    var memberUsername: String = "",
    @SerializedName("memberUserId")
    var memberUserId: String = "",
    @SerializedName("childUserId")
    var childUserId: String = "",
    @SerializedName("childUsername")
    var childUsername: String = "",
    @SerializedName("changedContent")
    var changedContent: Int,
    @SerializedName("subscribeContent")
    var subscribeContent: Int,
    @SerializedName("fitnessSubscribe")
    var fitnessSubscribe: Int,
    @SerializedName("fitnessChangedContent")
    var fitnessChangedContent: Int
)
