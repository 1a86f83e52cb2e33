/*
 * Room entity storing one integer date per card id in table card_expose.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "card_expose")
data class CardExpose(@PrimaryKey val id: String, @ColumnInfo val date: Int) {
    companion object
}
