/*
 * Holds a Gson-mapped reply to a real-time location update instruction: the upload time, the
 * position and an optional Instruction. Equality and hashing cover all three fields.
 */
package location.bean

import com.coloros.melrelio.instruction.net.response.Instruction
import com.google.gson.annotations.SerializedName

/**
 * 更新实时定位指令返回数据
 */
class LocationUpdateInstructionBean {
    /**
     * These lateinit fields are filled by reflection. On a bean that was never deserialized,
     * getPosition, equals, hashCode or toString throw UninitializedPropertyAccessException.
     */
    @SerializedName(value = "uploadTime")
    private lateinit var uploadTime: String

    @SerializedName(value = "position")
    private lateinit var position: String

    var instruction: Instruction? =null


    fun getPosition():String{
        return position
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationUpdateInstructionBean) return false

        if (position != other.position) return false
        if (uploadTime != other.uploadTime) return false
        if (instruction != other.instruction) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier combination. A null instruction adds 0, which matches equals
     * treating two null instructions as equal.
     */
    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + uploadTime.hashCode()
        result = 31 * result + (instruction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LocationUpdateInstructionBean(position=$position, uploadTime=$uploadTime, instruction=$instruction)"
    }
}
