/*
 * Room access to member_guard_data rows filtered by userId, familyId and type. Inserts replace
 * conflicting rows, and deletes clear either one user and family pair or the whole table.
 */
package app.guard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.coloros.melrelio.common.groupmanager.data.GuardDataOV

@Dao
interface MemberGuardDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(guardData: GuardDataOV)

    @Query("SELECT * FROM member_guard_data WHERE userId=:userId AND familyId = :familyId AND type = :type")
    suspend fun findByUserFamilyType(userId: String, familyId: String, type: String): GuardDataOV

    /**
     * Drops the type filter, so every type for the pair comes back as a list, which is empty when
     * none match.
     */
    @Query("SELECT * FROM member_guard_data WHERE userId=:userId AND familyId = :familyId")
    suspend fun findByUserAndFamily(userId: String, familyId: String): List<GuardDataOV>

    @Query("delete from member_guard_data")
    fun deleteAll()

    @Query("delete from member_guard_data where userId=:userId and familyId=:familyId")
    fun deleteByUserAndFamily(userId: String, familyId: String)
}
