package dorretra

import com.google.gson.annotations.SerializedName

/**
 * A guarded phone's request for more phone time, read from the wellbeing app's request data and
 * sent on as it is. The fields follow the app-limit delay request (ApplyDelayRequest) without the
 * package: the minutes used so far, the kind of delay and its amount.
 */
data class PhoneTimeLimitDelayReq(
    @SerializedName("usedMinute") val usedMinute: Int = 0,
    @SerializedName("delayType") val delayType: Int = 0,
    @SerializedName("delayData") val delayData: Int = 0
)
