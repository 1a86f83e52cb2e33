/*
 * Carries one operation entry: an id, a title, a picture URL and a link string, all non-null, with
 * equality, hashing and a string form written by hand.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class OperateDataResponse(
    var id: String,
    var title: String,
    var picUrl: String,
    var link: String,
) {
    override fun toString(): String {
        return "OperateDataResponse(id=$id, title=$title, picUrl=$picUrl, link=$link)"
    }

    /**
     * Checks identity, then type, then each field in turn; the first differing field returns
     * false, and only a full match reaches the final true.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else {
            if (other !is OperateDataResponse) {
                return false
            } else {
                if (id != other.id) {
                    return false
                } else if (title != other.title) {
                    return false
                } else if (picUrl != other.picUrl) {
                    return false
                } else if (link != other.link) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Every field is non-null, so each hashCode is called directly; the multiplier 31 makes field
     * order count, so swapping title and link changes the result.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + picUrl.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }
}
