package com.coloros.melrelio.map.data

/**
 * The fence list screen's data: a member's fences, their deletion and their map images.
 */
interface FenceSetRepo {
    /** The member's fences as the server has them; empty when the request fails. */
    suspend fun fetchFenceFromNet(userId: String): List<FenceSetData>

    /** Deletes the fences with these net ids; returns the ids the server deleted. */
    suspend fun deleteSelectedFence(fenceIds: List<String>, userId: String?): List<String>

    /** Saves a static map image of the fence's centre; returns its path, or "" when it can't be had. */
    suspend fun fetchMapImageByFenceData(userId: String, data: FenceSetData): String
}
