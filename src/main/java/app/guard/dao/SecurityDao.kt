/*
 * Room access to the security settings table, which is read back as a single row.
 */
package app.guard.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.coloros.melrelio.common.database.entity.Security

/**
 * 关于安全设置相关API
 */
@Dao
interface SecurityDao {

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insert(security: Security)

    /**
     * Returns only the first row because of limit 1, or null when the table is empty.
     */
    @Query("select * from security limit 1")
    fun findSecurity(): Security?

    @Query("delete from security")
    fun deleteAll()
}
