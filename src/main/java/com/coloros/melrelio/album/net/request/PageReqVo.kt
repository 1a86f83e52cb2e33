/*
 * Paging parameters: pageSize defaults to 200, while pageIndex and pageSession are optional and
 * stay null unless set.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep

@Keep
data class PageReqVo(
        val pageSize: Int = DEFAULT_PAGE_SIZE,
        val pageIndex: Int? = null,
        val pageSession: String? = null,
) {
    companion object {
        const val DEFAULT_PAGE_SIZE = 200
    }
}
