/*
 * Gson model of an instruction payload, mapping JSON atlasId to albumID and globalIds to mediaIds.
 */
package com.coloros.melrelio.album.instructions

import com.google.gson.annotations.SerializedName

data class AlbumInstructionData(@SerializedName("atlasId") val albumID: String?,
                                @SerializedName("globalIds") val mediaIds: List<String>?)
