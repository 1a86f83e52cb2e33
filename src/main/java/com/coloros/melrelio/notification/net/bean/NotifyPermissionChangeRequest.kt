/*
 * Request body holding one user ID string, which Gson writes under the JSON key "observerUserId".
 */
package com.coloros.melrelio.notification.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotifyPermissionChangeRequest(
    @SerializedName("observerUserId")
    val observerUserId: String,

)
