/*
 * Holds one notification record, with its sender, instruction, time, reminder and UI flag fields,
 * and lets it travel between Android components as a Parcelable. writeToParcel flattens the fields
 * in a fixed order, and the CREATOR companion rebuilds an instance by reading them back in that
 * same order, passed positionally to the constructor. equals and hashCode are written out by hand
 * over the same nineteen constructor properties. The read and selected flags are ObservableBoolean
 * holders, so data-binding layouts can watch them change.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean

/**
 * notification detail
 *
 * @param id               id
 * @param familyId         family id
 * @param userName         user name
 * @param userPhoto        user photo
 * @param userId           user id
 * @param instructionId    instruction id
 * @param instructionType  instruction type
 * @param instructionStatus status
 * @param createTime       create time
 * @param createDate       create date
 * @param summaryData      summary data
 * @param read            read or not
 * @param content     content
 * @param repeatFrequency repeat frequency
 * @param remindTime      remind time
 * @param endTime         end time
 * @param type         notification type
 */
@Keep
data class NotificationDetail(
    var id: String = "",
    var familyId: Long = -1,
    var userName: String = "",
    var userPhoto: String = "",
    var userId: String = "",
    var instructionId: String = "",
    var instructionType: Int = 0,
    var instructionStatus: Int = 0,
    val createTime: Long = 0,
    var createDate: String = "",
    var senderData: String = "",
    var summaryData: String = "",
    var read: ObservableBoolean = ObservableBoolean(true),
    var content: String = "",
    var repeatFrequency: Int = 0,
    var remindTime: Long = 0,
    var endTime: Long = 0,
    var type: Int = 0,
    var selected: ObservableBoolean = ObservableBoolean(false)
) : Parcelable {
    /**
     * Builds a debug string from every constructor property. The two ObservableBoolean fields are
     * printed through their own toString, not as a bare true or false.
     */
    override fun toString(): String {
        return "NotificationDetail(" +
                "id='$id', " +
                "familyId=$familyId, " +
                "userName='$userName'," +
                "userPhoto='$userPhoto', " +
                "userId='$userId', " +
                "instructionId='$instructionId', " +
                "instructionType=$instructionType, " +
                "instructionStatus=$instructionStatus, " +
                "createTime=$createTime, " +
                "createDate='$createDate'," +
                "senderData='$senderData'," +
                "summaryData='$summaryData'," +
                "read=$read, " +
                "content='$content', " +
                "repeatFrequency=$repeatFrequency, " +
                "remindTime=$remindTime," +
                "endTime=$endTime, " +
                "type=$type," +
                "selected=$selected)"
    }

    /**
     * describe contents
     *
     * @return int
     */
    override fun describeContents(): Int {
        // Returns zero because no field is a file descriptor, so the parcel needs no special
        // handling flags.
        return 0
    }

    /**
     * write to parcel
     *
     * @param out     parcel
     * @param flags     flags
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order of these writes is the wire format. createFromParcel must read the same types
        // in the same sequence, so a field added, removed or moved here must be changed there too,
        // or every later value is read from the wrong offset.
        out.writeString(id)
        out.writeLong(familyId)
        out.writeString(userName)
        out.writeString(userPhoto)
        out.writeString(userId)
        out.writeString(instructionId)
        out.writeInt(instructionType)
        out.writeInt(instructionStatus)
        out.writeLong(createTime)
        out.writeString(createDate)
        out.writeString(senderData)
        out.writeString(summaryData)
        // The holder is written as a nested Parcelable, with its class name ahead of its contents,
        // and flags is passed on unchanged. The reading side needs a class loader to rebuild it.
        out.writeParcelable(read, flags)
        out.writeString(content)
        out.writeInt(repeatFrequency)
        out.writeLong(remindTime)
        out.writeLong(endTime)
        out.writeInt(type)
        out.writeParcelable(selected, flags)
    }

    /**
     * Two instances are equal only when all nineteen properties match, including both observable
     * flags. The check against NotificationDetail admits nothing but this class, because a data
     * class cannot be subclassed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationDetail) return false

        if (id != other.id) return false
        if (familyId != other.familyId) return false
        if (userName != other.userName) return false
        if (userPhoto != other.userPhoto) return false
        if (userId != other.userId) return false
        if (instructionId != other.instructionId) return false
        if (instructionType != other.instructionType) return false
        if (instructionStatus != other.instructionStatus) return false
        if (createTime != other.createTime) return false
        if (createDate != other.createDate) return false
        if (senderData != other.senderData) return false
        if (summaryData != other.summaryData) return false
        if (read != other.read) return false
        if (content != other.content) return false
        if (repeatFrequency != other.repeatFrequency) return false
        if (remindTime != other.remindTime) return false
        if (endTime != other.endTime) return false
        if (type != other.type) return false
        if (selected != other.selected) return false

        return true
    }

    /**
     * Folds each property's hash into the running total, multiplying by 31 before each addition,
     * in the same property order that equals checks. Int overflow wraps silently, which is
     * expected here.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A Long hashes to its high and low 32 bits combined by XOR. For the default familyId of
        // -1 both halves are all ones, so this step only multiplies the running total by 31.
        result = 31 * result + familyId.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + userPhoto.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + instructionId.hashCode()
        result = 31 * result + instructionType.hashCode()
        result = 31 * result + instructionStatus.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + createDate.hashCode()
        result = 31 * result + senderData.hashCode()
        result = 31 * result + summaryData.hashCode()
        result = 31 * result + read.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + repeatFrequency.hashCode()
        result = 31 * result + remindTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    /**
     * Parcel code finds this object through the CREATOR name when it unparcels NotificationDetail
     * values or arrays.
     */
    companion object CREATOR : Parcelable.Creator<NotificationDetail> {
        /**
         * create from parcel
         *
         * @param parcel     parcel
         * @return              NotificationDetail
         */
        override fun createFromParcel(parcel: Parcel): NotificationDetail {
            // Arguments are positional and must follow the constructor order exactly, which also
            // matches the write order above. Each !! throws NullPointerException if the parcel
            // yields null at that spot. The two flag holders are rebuilt with this class's class
            // loader.
            return NotificationDetail(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(NotificationDetail::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readParcelable(NotificationDetail::class.java.classLoader)!!
            )
        }

        /**
         * new Array
         *
         * @param size     size
         * @return              NotificationDetail[]
         */
        override fun newArray(size: Int): Array<NotificationDetail?> {
            // Returns an array of the requested size filled with nulls, which the Parcel code then
            // fills when it reads arrays.
            return arrayOfNulls(size)
        }
    }
}
