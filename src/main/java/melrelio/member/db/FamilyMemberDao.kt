/*
 * Room access to the family_member_info table: queries by family, by user or by the self flag,
 * single and bulk writes, and transactional replace operations that combine those writes.
 */
package melrelio.member.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV

@Dao
interface FamilyMemberDao {

    @Query("SELECT * FROM family_member_info where familyId=:familyId")
    fun findMembersLive(familyId: String): LiveData<List<FamilyMemberOV>>

    @Query("SELECT * FROM family_member_info where familyId=:familyId")
    fun findMembers(familyId: String): List<FamilyMemberOV>

    /**
     * Rows whose isSelf is NULL are also excluded, because NULL != 1 is not true in SQL.
     */
    @Query("SELECT * FROM family_member_info where familyId=:familyId and isSelf != 1")
    fun findNonSelfMembers(familyId: String): List<FamilyMemberOV>

    @Query("select * from family_member_info where isSelf = 1 and familyId=:familyId")
    fun findSelfMember(familyId: String): FamilyMemberOV?

    @Query("SELECT count(*) FROM family_member_info where familyId=:familyId")
    fun countMembersLive(familyId: String): LiveData<Int>

    /**
     * Uses the default conflict strategy, so inserting a row that clashes with an existing key
     * throws instead of replacing it.
     */
    @Insert
    fun insertMember(member: FamilyMemberOV)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMembers(members: List<FamilyMemberOV>)

    @Update
    fun updateMember(member: FamilyMemberOV)

    /**
     * Not limited to one family: every row with this userId is deleted.
     */
    @Query("DELETE FROM family_member_info WHERE userId = :userId")
    fun deleteByUserId(userId: String)

    @Query("DELETE FROM family_member_info")
    fun deleteAll()

    /**
     * Deleting and inserting run as one transaction, so the family's rows are never left removed
     * without the new list in place; an empty list just clears the family.
     */
    @Transaction
    fun replaceMembers(familyId: String, members: List<FamilyMemberOV>) {
        deleteByFamilyId(familyId)
        insertMembers(members)
    }

    /**
     * Returns only one row even if the user appears under several families, and null if none.
     */
    @Query("select * from family_member_info where userId=:userId limit 1")
    fun findByUserId(userId: String): FamilyMemberOV?

    @Query("delete from family_member_info WHERE familyId = :familyId")
    fun deleteByFamilyId(familyId: String)

    // 插入并立即删除一条占位成员
    @Transaction
    fun runInTransaction() {
        // The placeholder is inserted and removed by the same userId, so a successful run leaves
        // the table unchanged; a failed insert rolls the transaction back.
        val sampleMember = FamilyMemberOV("plk-201910")
        insertMember(sampleMember)
        deleteByUserId("plk-201910")
    }

}
