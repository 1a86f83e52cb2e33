/*
 * Request body holding only the client user id, sent as "clientUserId".
 */
package com.coloros.timemanagement.net

import com.google.gson.annotations.SerializedName

data class ClientUserBean(
    @SerializedName("clientUserId")
    private val clientUserId: String
)
