/*
 * Holds an album-creation outcome: a status code and optional album and owner ids, with equality
 * and hashing over all three fields.
 */
package com.coloros.melrelio.album.viewmodel

class AlbumCreateResult(
    val code: Int,
    private val AlbumId: String? = null,
    private val ownerId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is AlbumCreateResult && this.code == other.code && this.AlbumId == other.AlbumId && this.ownerId == other.ownerId
    }

    /**
     * Multiplies by 31 before adding each field so equal results hash equally; a null id adds 0.
     */
    override fun hashCode(): Int {
        var result = code
        result = result * 31 + (AlbumId?.hashCode() ?: 0)
        result = result * 31 + (ownerId?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "AlbumCreateResult(code=$code, AlbumId=$AlbumId, ownerID=$ownerId)"
    }
}
