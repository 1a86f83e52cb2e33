/*
 * Holds one album entry as a Room row and as a Parcel. The DAO reads rows back by passing sixteen
 * column values to the constructor in a fixed order. writeToParcel and CREATOR write and read the
 * same sixteen fields in that same order, so the constructor, the parcel code and the DAO's reader
 * must change together. Nullable columns use boxed types; columns that always carry a value use
 * primitives.
 */
package com.coloros.melrelio.album.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One photo or video of an album as the local database keeps it (table AlbumContentItem).
 * dataOwner is the account whose copy of the album this row belongs to, imageOwner the member who
 * uploaded the item, imageId its global id on the server and fileId the id of its file in the
 * cloud storage. fileType is 101 for a picture and 103 for a video; check is the review state
 * (0 checking, 1 passed, 2 refused). It is Parcelable: the viewer hands one item to each page.
 */
@Keep
@Entity
public final class AlbumContentItem implements Parcelable {
    /**
     * Boxed so a new item can carry null. With autoGenerate, a null key bound on insert lets
     * SQLite assign the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer _id;

    @ColumnInfo
    private String dataOwner;

    @ColumnInfo
    private String albumId;

    @ColumnInfo
    private String imageId;

    @ColumnInfo
    private String imageOwner;

    @ColumnInfo
    private String md5;

    @ColumnInfo
    private String fileId;

    @ColumnInfo
    private String filePath;

    /**
     * fileType, duration, width and height are boxed and may be null. check, uploadTime, fileSize
     * and orientation are primitives, so an unset value is 0, never null.
     */
    @ColumnInfo
    private Integer fileType;

    /**
     * CHECK is an SQL keyword, which is why the DAO writes this column as `check` in backticks.
     */
    @ColumnInfo
    private int check;

    @ColumnInfo
    private long uploadTime;

    @ColumnInfo
    private Long duration;

    @ColumnInfo
    private Long width;

    @ColumnInfo
    private Long height;

    @ColumnInfo
    private long fileSize;

    @ColumnInfo
    private int orientation;

    /**
     * Both the DAO's cursor reader and createFromParcel call this constructor positionally.
     * Reordering parameters of the same type, such as the String ids or the three Longs, would
     * silently swap values with no compile error.
     */
    public AlbumContentItem(Integer _id, String dataOwner, String albumId, String imageId, String imageOwner,
            String md5, String fileId, String filePath, Integer fileType, int check, long uploadTime,
            Long duration, Long width, Long height, long fileSize, int orientation) {
        this._id = _id;
        this.dataOwner = dataOwner;
        this.albumId = albumId;
        this.imageId = imageId;
        this.imageOwner = imageOwner;
        this.md5 = md5;
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileType = fileType;
        this.check = check;
        this.uploadTime = uploadTime;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
        this.orientation = orientation;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getDataOwner() {
        return dataOwner;
    }

    public void setDataOwner(String dataOwner) {
        this.dataOwner = dataOwner;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageOwner() {
        return imageOwner;
    }

    public void setImageOwner(String imageOwner) {
        this.imageOwner = imageOwner;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        // Only the row id, album, type, review state and time appear; owners, ids, md5, path and
        // sizes are left out.
        return "AlbumContentItem(_id=" + _id + ", albumId=" + albumId + ", fileType=" + fileType
                + ", check=" + check + ", uploadTime=" + uploadTime + ")";
    }

    public static final Creator<AlbumContentItem> CREATOR = new Creator<AlbumContentItem>() {
        @Override
        public AlbumContentItem createFromParcel(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them. Boxed fields go through
            // readValue, so a null written by writeValue comes back as null; primitives go through
            // readInt and readLong. For example, a picture with a null duration round-trips with
            // duration still null.
            return new AlbumContentItem((Integer) in.readValue(Integer.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), (Integer) in.readValue(Integer.class.getClassLoader()), in.readInt(),
                    in.readLong(), (Long) in.readValue(Long.class.getClassLoader()),
                    (Long) in.readValue(Long.class.getClassLoader()), (Long) in.readValue(Long.class.getClassLoader()),
                    in.readLong(), in.readInt());
        }

        @Override
        public AlbumContentItem[] newArray(int size) {
            return new AlbumContentItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel carries plain values and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so on reading a null is told apart from
        // a number; writeString handles null by itself.
        dest.writeValue(_id);
        dest.writeString(dataOwner);
        dest.writeString(albumId);
        dest.writeString(imageId);
        dest.writeString(imageOwner);
        dest.writeString(md5);
        dest.writeString(fileId);
        dest.writeString(filePath);
        dest.writeValue(fileType);
        // Primitives are written bare and must stay in the same positions as the readInt and
        // readLong calls in CREATOR.
        dest.writeInt(check);
        dest.writeLong(uploadTime);
        dest.writeValue(duration);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeLong(fileSize);
        dest.writeInt(orientation);
    }
}
