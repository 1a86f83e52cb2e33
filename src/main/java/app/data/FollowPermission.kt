/*
 * Room entity for the permission table, keyed by observer user id, plus a static content-provider
 * URI whose path ends in permission.
 */
package app.data

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Only observerUserId forms the key, so each observer user has at most one row whatever its
 * familyId.
 */
@Entity(tableName = "permission", primaryKeys = ["observerUserId"])
data class FollowPermission(
    @ColumnInfo(name = "familyId")
    val familyId: Long,
    @ColumnInfo(name = "vaid")
    val vaid: String,
    @ColumnInfo(name = "observerUserId")
    val observerUserId: String,
    @ColumnInfo(name = "followContent")
    val followContent: Int
) {
    companion object {
        val permissionUri: Uri
            get() = Uri.parse("content://com.oplus.melrelio.familyprovider/permission")
    }
}
