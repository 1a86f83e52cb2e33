/*
 * Bundles one page of album entries with its paging information.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class GetAlbumListResponse(
    val pageResp: PageRespVO,
    val atlas: List<AlbumItem>
)
