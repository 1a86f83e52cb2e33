package limitsetting

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a guarded phone adding a phone time-limit setting, the id the new setting
 * got. The presenter hands its text on in the instruction status.
 */
data class PhoneTimeLimitAddResult(
    @SerializedName("id") val id: String? = null
)
