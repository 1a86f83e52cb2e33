/*
 * Paging request body. Gson writes pageIndex and pageSize, which are fixed at construction. Two
 * requests are equal when both numbers match, and the hash combines them in the same order with
 * multiplier 31.
 */
package notification2

import com.google.gson.annotations.SerializedName

class NotificationQueryRequest(pageIndex: Int, pageSize: Int) {
    @SerializedName("pageIndex")
    private var pageIndex: Int = pageIndex
    @SerializedName("pageSize")
    private var pageSize: Int = pageSize
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationQueryRequest) return false
        if (this.pageIndex != other.pageIndex) return false
        if (this.pageSize != other.pageSize) return false
        return true
    }

    override fun hashCode(): Int {
        return (this.pageIndex.hashCode() * 31) + this.pageSize.hashCode()
    }

    override fun toString(): String {
        return "NotificationQueryRequest(pageIndex=${this.pageIndex}, pageSize=${this.pageSize})"
    }
}
