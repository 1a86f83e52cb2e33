/*
 * Reads security events whose uploadStatus is anything other than 0, and deletes a given list of
 * event entities by key.
 */
package app.guard.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.coloros.melrelio.common.database.entity.SecurityVO

@Dao
interface SecurityEventDao {

    @Query("select * from security_event where uploadStatus <>0")
    fun findPendingUpload(): List<SecurityVO>

    @Delete
    fun deleteList(events: List<SecurityVO>)
}
