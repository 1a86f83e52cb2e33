/*
 * Room data-access interface for card_member_info: it reads all rows, or one row by card code or
 * by user id, inserts rows and replaces them on conflict, updates rows, and deletes rows by card
 * code or all at once.
 */
package card.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo

@Dao
interface CardMemberDao {
    @Query("SELECT * FROM card_member_info")
    fun getAll(): List<CardMemberInfo>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: CardMemberInfo)

    /**
     * Matches the stored row by primary key. A member with no stored row is not added, so new
     * members go through insert.
     */
    @Update
    fun update(info: CardMemberInfo)

    @Query("SELECT * FROM card_member_info WHERE cardCode = :cardCode")
    fun findByCardCode(cardCode: String): CardMemberInfo?

    @Query("SELECT * FROM card_member_info WHERE userId = :userId")
    fun findByUserId(userId: String): CardMemberInfo?

    @Query("DELETE FROM card_member_info WHERE cardCode = :cardCode")
    fun deleteByCardCode(cardCode: String)

    @Transaction
    @Query("DELETE FROM card_member_info")
    fun deleteAll()
}
