/*
 * Holds one notification entry that Gson fills from JSON by reflection. Every field starts as null
 * and stays null when its key is absent. Public getters with private setters keep other code from
 * changing the values after parsing. The two underage fields have no accessors and appear only in
 * equals, hashCode and toString.
 */
package notification2

import com.google.gson.annotations.SerializedName

class NotificationQueryResponse {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("senderUserId")
    var senderUserId: String? = null
        private set

    @SerializedName("senderUsername")
    var senderUsername: String? = null
        private set

    @SerializedName("senderAvatarUrl")
    var senderAvatarUrl: String? = null
        private set

    @SerializedName("instructionId")
    var instructionId: String? = null
        private set

    /**
     * Nullable, so an absent key stays distinct from false.
     */
    @SerializedName("beenRead")
    var beenRead: Boolean? = null
        private set

    @SerializedName("senderData")
    var senderData: String? = null
        private set

    @SerializedName("instructionType")
    var instructionType: Int? = null
        private set

    @SerializedName("instructionStatus")
    var instructionStatus: Int? = null
        private set

    /**
     * Like remindTime and endTime, stored as a Long; the unit is whatever the JSON carries.
     */
    @SerializedName("createTime")
    var createTime: Long? = null
        private set

    @SerializedName("content")
    var content: String? = null
        private set

    @SerializedName("repeatFrequency")
    var repeatFrequency: Int? = null
        private set

    @SerializedName("remindTime")
    var remindTime: Long? = null
        private set

    @SerializedName("endTime")
    var endTime: Long? = null
        private set

    /**
     * Private with no getter, so other code cannot read it directly.
     */
    @SerializedName("underageUserId")
    private var underageUserId: Long? = null

    @SerializedName("underageUsername")
    private var underageUsername: String? = null

    /**
     * Compares all sixteen fields, including the two private underage fields. Two entries that
     * differ in any field, even by null versus a value, are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationQueryResponse) return false
        if (this.id != other.id) return false
        if (this.senderUserId != other.senderUserId) return false
        if (this.senderUsername != other.senderUsername) return false
        if (this.senderAvatarUrl != other.senderAvatarUrl) return false
        if (this.instructionId != other.instructionId) return false
        if (this.beenRead != other.beenRead) return false
        if (this.senderData != other.senderData) return false
        if (this.instructionType != other.instructionType) return false
        if (this.instructionStatus != other.instructionStatus) return false
        if (this.createTime != other.createTime) return false
        if (this.content != other.content) return false
        if (this.repeatFrequency != other.repeatFrequency) return false
        if (this.remindTime != other.remindTime) return false
        if (this.endTime != other.endTime) return false
        if (this.underageUserId != other.underageUserId) return false
        if (this.underageUsername != other.underageUsername) return false
        return true
    }

    /**
     * Kotlin's hashCode on a nullable value gives 0 for null, so null fields add nothing. The
     * fields are folded in the same order that equals checks them, each step multiplying by 31.
     */
    override fun hashCode(): Int {
        return (((((((((((((((((((((((((((((this.id.hashCode() * 31) + this.senderUserId.hashCode()) * 31) + this.senderUsername.hashCode()) * 31) + this.senderAvatarUrl.hashCode()) * 31) + this.instructionId.hashCode()) * 31) + this.beenRead.hashCode()) * 31) + this.senderData.hashCode()) * 31) + this.instructionType.hashCode()) * 31) + this.instructionStatus.hashCode()) * 31) + this.createTime.hashCode()) * 31) + this.content.hashCode()) * 31) + this.repeatFrequency.hashCode()) * 31) + this.remindTime.hashCode()) * 31) + this.endTime.hashCode()) * 31) + this.underageUserId.hashCode()) * 31) + this.underageUsername.hashCode()
    }

    /**
     * The labels differ from the field names: senderAvatarUrl prints as userPhoto and beenRead as
     * read.
     */
    override fun toString(): String {
        return "NotificationQueryResponse(id=${this.id}, senderUserId=${this.senderUserId}, senderUsername=${this.senderUsername}, userPhoto=${this.senderAvatarUrl}, instructionId=${this.instructionId}, read=${this.beenRead}, senderData=${this.senderData}, instructionType=${this.instructionType}, instructionStatus=${this.instructionStatus}, createTime=${this.createTime}, content=${this.content}, repeatFrequency=${this.repeatFrequency}, remindTime=${this.remindTime}, endTime=${this.endTime}, underageUserId=${this.underageUserId}, underageUsername=${this.underageUsername})"
    }
}
