/*
 * Request body whose Gson field name for the registration id is regId.
 */
package com.coloros.familyguard.push.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushRegisterId(@SerializedName("regId") val registerId: String)
