/*
 * Request body for a message operation. Gson serializes it under the keys msgType and msgIdList,
 * and both values are set only through the constructor. Equality, hash and string form cover
 * exactly these two fields. List equality follows element order, so the same IDs in a different
 * order make unequal requests.
 */
package notification2

import com.google.gson.annotations.SerializedName

class NotificationOperateRequest(msgType: Int, msgIdList: List<String>) {
    @SerializedName("msgType")
    private var msgType: Int = msgType
    @SerializedName("msgIdList")
    private var msgIdList: List<String> = msgIdList
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationOperateRequest) return false
        if (this.msgType != other.msgType) return false
        if (this.msgIdList != other.msgIdList) return false
        return true
    }

    override fun hashCode(): Int {
        return (this.msgType.hashCode() * 31) + this.msgIdList.hashCode()
    }

    override fun toString(): String {
        return "NotificationOperateRequest(msgType=${this.msgType}, msgIdList=${this.msgIdList})"
    }
}
