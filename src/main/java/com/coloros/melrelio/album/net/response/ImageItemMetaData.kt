/*
 * Describes one picture or video in an album. It can be copied into an AlbumContentItem for
 * storage under a given owner and album. It can also be passed between Android components as a
 * Parcelable. writeToParcel and ParcelCreator must handle the same fields in the same order, and
 * both encode each nullable number as a presence flag followed by the value.
 */
package com.coloros.melrelio.album.net.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.coloros.melrelio.album.db.AlbumContentItem

@Keep
data class ImageItemMetaData(
    var itemId: String?,
    var globalId: String,
    var userId: String,
    var md5: String?,
    var fileId: String,
    var filePath: String?,
    var type: Int?,
    var duration: Long?,
    var height: Long?,
    var width: Long?,
    var size: Long,
    var check: Int,
    var createTime: Long?,
    var uploadTime: Long,
    var orientation: Int = 90,
) : Parcelable {
    companion object {

        /**
         * Values expected in type: 101 for pictures, 103 for videos.
         */
        const val FILE_TYPE_PIC = 101

        const val FILE_TYPE_VIDEO = 103

        /**
         * Values expected in check, the review state of the item.
         */
        const val CHECK_STATUS_CHECKING = 0

        const val CHECK_STATUS_PASS = 1

        const val CHECK_STATUS_REFUSE = 2

        @JvmField
        val CREATOR: Parcelable.Creator<ImageItemMetaData> = ParcelCreator()
    }

    /**
     * Arguments are positional, so they must follow the AlbumContentItem constructor order. width
     * and height are both Long?, so swapping them would still compile. The first argument is
     * always null, and itemId and createTime are not carried over.
     */
    fun toDatabasePhotoItem(dataOwner: String, albumId: String): AlbumContentItem {
        return AlbumContentItem(null, dataOwner, albumId, globalId,
            userId, md5, fileId, filePath, type, check,
            uploadTime, duration, width, height, size, orientation)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable numbers are written as a flag and then the value. For example, duration null writes
     * only int 0, while duration 5000 writes int 1 then long 5000.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(itemId)
        out.writeString(globalId)
        out.writeString(userId)
        out.writeString(md5)
        out.writeString(fileId)
        out.writeString(filePath)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type as Int)
        }
        if (this.duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.duration as Long)
        }
        if (this.height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.height as Long)
        }
        if (this.width == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.width as Long)
        }
        out.writeLong(size)
        out.writeInt(check)
        if (this.createTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.createTime as Long)
        }
        out.writeLong(uploadTime)
        out.writeInt(orientation)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The !! on globalId, userId and
     * fileId throws if one of them was read back as null.
     */
    class ParcelCreator : Parcelable.Creator<ImageItemMetaData> {
        override fun createFromParcel(parcel: Parcel): ImageItemMetaData {
            return ImageItemMetaData(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readLong(),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readLong(),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<ImageItemMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
