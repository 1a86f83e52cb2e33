/*
 * Holds a phone-use limit that Gson reads from the keys id, switchOn, allowedMillis and
 * allowedDayOfWeek. The Kotlin names limitId and enabled differ from their JSON keys.
 * toPhoneUseLimit converts the setting into the PhoneUseLimit bean. Values are set only by
 * deserialization, since setters are private or absent.
 */
package timelimit

import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import com.google.gson.annotations.SerializedName
import timelimit.codec.DayInWeekCodec

class PhoneTimeLimitSetting {

    @SerializedName("id")
    private var limitId: String? = null

    @SerializedName("switchOn")
    var enabled: Boolean = false
        private set

    @SerializedName("allowedMillis")
    private var allowedMillis: Int = 0

    @SerializedName("allowedDayOfWeek")
    private var allowedDayOfWeek: Int = 0

    fun getId(): String? = limitId

    fun getAllowedMillis(): Int = allowedMillis

    fun getAllowedDayOfWeek(): Int = allowedDayOfWeek

    /**
     * A null id becomes an empty string. The two middle constructor arguments are zero, and
     * allowedMillis goes to DayInWeekCodec.applyAllowedMillis together with the new instance. That
     * call's return value is ignored, and the same instance is returned.
     */
    fun toPhoneUseLimit(): PhoneUseLimit {
        val phoneUseLimit =
            PhoneUseLimit(this.limitId.orEmpty(), 0, 0, this.allowedDayOfWeek, this.enabled)
        DayInWeekCodec.applyAllowedMillis(this.allowedMillis, phoneUseLimit)
        return phoneUseLimit
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneTimeLimitSetting) return false
        return when {
            this.limitId != other.limitId -> false
            this.enabled != other.enabled -> false
            this.allowedMillis != other.allowedMillis -> false
            this.allowedDayOfWeek != other.allowedDayOfWeek -> false
            else -> true
        }
    }

    /**
     * A null limitId adds 0, and enabled adds 1 or 0. The fields are combined in the same order
     * that equals checks them.
     */
    override fun hashCode(): Int {
        return ((31 * (31 * (31 * limitId.hashCode() + (if (enabled) 1 else 0)) + allowedMillis.hashCode()))
                + allowedDayOfWeek.hashCode())
    }

    /**
     * Labels the values with the JSON keys and the name PhoneTimeLimitSettingVO, not the Kotlin
     * field names.
     */
    override fun toString(): String {
        return "PhoneTimeLimitSettingVO(id=${this.limitId}, switchOn=${this.enabled}, allowedMillis=${this.allowedMillis}, allowedDayOfWeek=${this.allowedDayOfWeek})"
    }
}
