/*
 * Room access to card_expose rows: an insert replaces any row with a conflicting key, and a lookup
 * by id returns null when nothing matches.
 */
package app.guard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.CardExpose

@Dao
interface CardExposeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cardExpose: CardExpose)

    @Query("SELECT * FROM card_expose where id=:id")
    suspend fun findCardExposeById(id: String): CardExpose?

}
