package com.coloros.melrelio.album.db

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Album db bean.
 *
 * Data Owner： the owner of this album data.
 * Album ID：Unique ID of the album
 * Album Owner ID: The id of the owner of the album
 * Album Name：The name of the album display
 *
 * @property _id column building for the db, can not be used for judging the albums are the same.
 * @property dataOwner Data Owner：the owner of this album data.
 * @property albumId Album ID：Unique ID of the album
 * @property ownerId Album Owner ID: The id of the owner of the album
 * @property albumName Album Name：The name of the album display
 * @property picCount the picture count of this album
 * @property thumbUserId user id of the device to which the thumb file belongs
 * @property thumbFileId the local id of the thumb file
 * @property thumbFilePath the local path of the thumb file
 * @property thumbFileGlobalId the global id of the thumb file
 * @property thumbFileType the global id type of the thumb file
 * @property orderKey the order key of the album
 * @property orientation the orientation of the album
 */
@Entity
@Keep
data class Album(
    @PrimaryKey(autoGenerate = true)
    var _id: Int?,

    @ColumnInfo
    val dataOwner: String,

    @ColumnInfo
    val albumId: String,

    @ColumnInfo
    val ownerId: String,

    @ColumnInfo
    var albumName: String,

    @ColumnInfo
    var picCount: Int,

    @ColumnInfo
    var thumbUserId: String?,

    @ColumnInfo
    var thumbFileId: String?,

    @ColumnInfo
    var thumbFilePath: String?,

    @ColumnInfo
    var thumbFileGlobalId: String?,

    @ColumnInfo
    var thumbFileType: Int?,

    @ColumnInfo
    val orderKey: Long,

    @ColumnInfo
    val orientation: Int,
) : Parcelable {
    companion object {
        const val NET_ALBUM_INDEX_BASE = 1000000L

        @JvmField
        val CREATOR: Parcelable.Creator<Album> = AlbumCreator()
    }

    class AlbumCreator : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            // Reads fields in exactly the order writeToParcel writes them, so reordering either
            // side shifts every later value. Each nullable Int arrives as a flag int, then the
            // value only when the flag is nonzero.
            return Album(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readLong(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }

    }

    // _id, thumbFileGlobalId, thumbFileType and orderKey take no part in equality
    override fun equals(other: Any?): Boolean {
        if (other is Album) {
            return dataOwner == other.dataOwner && albumId == other.albumId && ownerId == other.ownerId &&
                albumName == other.albumName && picCount == other.picCount &&
                thumbUserId == other.thumbUserId && thumbFileId == other.thumbFileId &&
                thumbFilePath == other.thumbFilePath && orientation == other.orientation
        }
        return false
    }

    /**
     * Hashes the same fields that equals compares, so equal albums always hash alike. Adding a
     * field to one of them requires adding it to the other.
     */
    override fun hashCode(): Int {
        var result = dataOwner.hashCode()
        result = result * 31 + albumId.hashCode()
        result = result * 31 + ownerId.hashCode()
        result = result * 31 + albumName.hashCode()
        result = result * 31 + picCount
        result = result * 31 + (thumbUserId?.hashCode() ?: 0)
        result = result * 31 + (thumbFileId?.hashCode() ?: 0)
        result = result * 31 + (thumbFilePath?.hashCode() ?: 0)
        result = result * 31 + orientation.hashCode()
        return result
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading flag of 0 marks null and 1 marks a following value, so a null _id costs one
        // int and a set one costs two.
        if (_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // _id is a var, so the compiler cannot smart-cast it after the null check, which is
            // why !! is needed here.
            out.writeInt(_id!!)
        }
        // These four strings are non-null, which createFromParcel relies on when it applies !! to
        // them.
        out.writeString(dataOwner)
        out.writeString(albumId)
        out.writeString(ownerId)
        out.writeString(albumName)
        out.writeInt(picCount)
        out.writeString(thumbUserId)
        out.writeString(thumbFileId)
        out.writeString(thumbFilePath)
        out.writeString(thumbFileGlobalId)
        if (thumbFileType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(thumbFileType!!)
        }
        out.writeLong(orderKey)
        out.writeInt(orientation)
    }
}
