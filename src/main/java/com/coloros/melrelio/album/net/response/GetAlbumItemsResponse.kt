/*
 * Bundles one page of item metadata with paging info and counts.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class GetAlbumItemsResponse(
    val pageResp: PageRespVO,
    val counts: Map<Int, Int>,
    val items: List<ImageItemMetaData>
)
