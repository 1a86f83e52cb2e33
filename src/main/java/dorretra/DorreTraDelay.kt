package dorretra

import com.google.gson.annotations.SerializedName

/**
 * The guardian's consent to a member's request for more phone time (instruction 292008), as its content carries it
 * and as it is handed on to the wellbeing app. delayMillis is the granted time, -1 for a delay without a fixed
 * length.
 */
data class DorreTraDelay(
    @SerializedName("delayMillis") val delayMillis: Long = 0
)
