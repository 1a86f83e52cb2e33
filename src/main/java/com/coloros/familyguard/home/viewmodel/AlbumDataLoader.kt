package com.coloros.familyguard.home.viewmodel

import com.coloros.melrelio.album.net.response.GetAlbumListResponse

/**
 * Loads the album list of a family.
 *
 * Algorithm:
 * 1. Query the album list from the album repository with a fixed count of 200 items.
 */
class AlbumDataLoader(
    private val viewModel: HomeViewModel,
    private val familyId: String
) {

    /**
     * Fetches the album list for the provided family id.
     */
    suspend fun load(): GetAlbumListResponse {
        // toLong throws NumberFormatException for a non-numeric family id. 200 is passed as the
        // requested album count.
        return viewModel.albumRepo.getAlbumList(familyId.toLong(), 200)
    }
}
