/*
 * Room data-access interface for the app_info table that covers upserts, lookup by package name,
 * listing every row, and deleting either all rows or a given set of package names.
 */
package appinfo.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.coloros.familyguard.db.entity.AppInfoEntity

@Dao
interface AppInfoDao {

    /**
     * A row that conflicts with an existing one replaces it instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appInfo: AppInfoEntity)

    /**
     * With no wildcard in the query, LIKE matches the argument itself. LIMIT 1 gives at most one
     * row, and null when nothing matches.
     */
    @Query("SELECT * FROM app_info WHERE packageName LIKE :packageName LIMIT 1")
    fun getByPackageName(packageName: String): AppInfoEntity?

    @Query("SELECT * FROM app_info")
    fun getAll(): List<AppInfoEntity>?

    @Query("delete from app_info")
    fun deleteAll()

    @Query("DELETE FROM app_info WHERE packageName IN (:packageNameList)")
    fun deleteByPackageNames(packageNameList: List<String>)

}
