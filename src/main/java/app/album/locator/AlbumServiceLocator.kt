/*
 * Hands out the album feature's dependencies through companion functions that return values held
 * elsewhere, such as the API, database, DAO, file helper and IO dispatcher. Only the account info
 * provider is newly built on each call.
 */
package app.album.locator

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.album.db.AlbumDao
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.album.AlbumFileRepository
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.familyguard.album.net.CloudApi
import com.coloros.familyguard.album.repository.FamilyInfoProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 相册模块服务定位器（轻量级DI）
 * 统一管理相册相关的依赖创建和获取
 */
abstract class AlbumServiceLocator {

    companion object {
        fun getAlbumApi(): AlbumApi {
            return AlbumApi.api
        }

        fun getAlbumDatabase(): AlbumDatabase {
            return AlbumDatabase.getInstance()
        }

        fun getAlbumDao(): AlbumDao {
            // Goes through the same database instance getter, so the DAO comes from that database.
            return AlbumDatabase.getInstance().albumDao
        }

        fun getAlbumFileHelper(): AlbumFileRepository {
            // Returns the AlbumFileUtil object itself, typed as the AlbumFileRepository interface.
            return AlbumFileUtil
        }

        fun getCloudApi(): CloudApi = CloudApi.api

        fun getDispatcher(): CoroutineDispatcher {
            // Always returns Dispatchers.IO.
            return Dispatchers.IO
        }

        /**
         * 创建 FamilyInfoProvider 实现
         */
        fun createAccountInfoProvider(): FamilyInfoProvider {
            // Both properties are getters, so they read the account repository on every access
            // rather than capturing values when the provider is created.
            return object : FamilyInfoProvider {
                override val familyId: Long get() {
                    // Falls back to 0 when the observed value is null.
                    return SingletonRepository.getInstance().lastLoginTime.value ?: 0L
                }

                override val userId: String get() {
                    return SingletonRepository.getInstance().getUserEmail()
                }
            }
        }
    }
}
