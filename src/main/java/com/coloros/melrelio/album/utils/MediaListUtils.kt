/*
 * Null-tolerant collection checks: emptiness, and content equality that short-circuits on
 * identity, null and size.
 */
package com.coloros.melrelio.album.utils

object MediaListUtils {

    fun <T> isNullOrEmpty(data: Collection<T?>?): Boolean {
        return data == null || data.size == 0
    }

    /**
     * 比较两个集合的内容是否相等
     */
    fun <T, E> contentEquals(expectedList: Collection<T?>?, actualList: Collection<E?>?): Boolean {
        if (expectedList === actualList) return true
        if (expectedList == null || actualList == null || expectedList.size != actualList.size) {
            return false
        }
        // Falls to the collections' own equals, so two lists must also match in order.
        return expectedList == actualList
    }

}
