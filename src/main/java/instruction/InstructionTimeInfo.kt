package instruction

import androidx.annotation.Keep
import com.coloros.melrelio.notification.bean.RestrictionPeriodOldConfig
import com.google.gson.annotations.SerializedName

/**
 * A disabled-time change sent to the guardian: whose setting (targetName) and its config before and
 * after the change.
 */
@Keep
data class InstructionTimeInfo(
    @SerializedName("targetName") val targetName: String? = null,
    @SerializedName("oldConfig") val oldConfig: RestrictionPeriodOldConfig? = null,
    @SerializedName("newConfig") val newConfig: RestrictionPeriodOldConfig? = null
)
