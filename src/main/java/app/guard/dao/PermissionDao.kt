/*
 * Room access to the permission table, where followContent is a bit set: queries use bitwise AND
 * to test bits 1, 2 and 4 when filtering or counting rows. Inserts replace conflicting rows,
 * @Delete removes rows by entity key, and rows can be cleared per observer or all at once.
 */
package app.guard.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.FollowPermission

@Dao
interface PermissionDao {

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAll(permissions: List<FollowPermission>)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insert(permission: FollowPermission)

    @Delete()
    fun deleteList(permissions: List<FollowPermission>)

    @Delete()
    fun delete(permission: FollowPermission)

    @Query("select * from permission where observerUserId = :observerUserId")
    fun findByObserver(observerUserId: String): List<FollowPermission>

    @Query("select * from permission")
    fun findAll(): List<FollowPermission>

    /**
     * Needs bit 2 set and a matching familyId, passed as a Long here. For example, followContent 6
     * (binary 110) matches and 5 (binary 101) does not.
     */
    @Query("SELECT * FROM permission WHERE followContent & 2 != 0 AND familyId = :familyId")
    suspend fun findByFamilyWithFlag(familyId: Long): List<FollowPermission>

    /**
     * Each count checks a single bit, so a row with followContent 7 is counted by all three count
     * queries.
     */
    @Query("select count(*) from permission  where followContent & 1 != 0")
    fun countFlag1(): Int

    @Query("select count(*) from permission  where followContent & 4 != 0")
    fun countFlag4(): Int

    @Query("select count(*) from permission  where followContent & 2 != 0")
    fun countFlag2(): Int

    @Query("DELETE FROM permission WHERE observerUserId = :observerUserId")
    fun deleteByObserver(observerUserId: String)

    @Query("DELETE FROM permission")
    fun deleteAll()
}
