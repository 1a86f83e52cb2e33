/*
 * Holds paging state from a reply, and toPageReqVO turns it into a PageReqVo.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep
import com.coloros.melrelio.album.net.request.PageReqVo

@Keep
data class PageRespVO(
    val pageSize: Int,
    val pageIndex: Int?,
    val pageSession: String,
    val complete: Boolean
) {
    /**
     * Copies pageSize, pageIndex and pageSession across; complete is not carried over.
     */
    fun toPageReqVO():PageReqVo {
        return PageReqVo(pageSize, pageIndex, pageSession)
    }
}
