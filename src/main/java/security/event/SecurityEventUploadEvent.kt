/*
 * Carries an upload event's creation time and source name, with equality and hashing over both.
 */
package security.event

/**
 * 安全事件上传事件
 */
class SecurityEventUploadEvent(
    val timestamp: Long = System.currentTimeMillis(),
    val source: String = "MelreLioProvider"
) {
    /**
     * With the default values, two events created in the same millisecond compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecurityEventUploadEvent) return false
        return timestamp == other.timestamp && source == other.source
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun toString(): String {
        return "SecurityEventUploadEvent(timestamp=$timestamp, source=$source)"
    }
}
