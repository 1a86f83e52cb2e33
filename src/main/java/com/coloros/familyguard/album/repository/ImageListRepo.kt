/*
 * Wraps the remote album API and keeps the local album database in step with it. Each suspend
 * method builds a request, awaits and parses the server reply, and returns that reply to the
 * caller right away. When the reply succeeds, the matching database change is started in a
 * separate GlobalScope coroutine, so it may finish after the method has returned. Code 8002002 on
 * an item, delete or rename reply removes the local album row through deleteAlbum. getMemberInfo
 * mixes the server's member data with the locally stored family member row.
 */
package com.coloros.familyguard.album.repository

import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.familyguard.album.net.AlbumApi
import com.coloros.melrelio.album.net.request.ChangeAlbumNameRequest
import com.coloros.melrelio.album.net.request.DeleteAlbumItemRequest
import com.coloros.melrelio.album.net.request.DeleteAlbumRequest
import com.coloros.melrelio.album.net.request.GetAlbumInfoRequest
import com.coloros.melrelio.album.net.request.GetAlbumItemsRequest
import com.coloros.melrelio.album.net.request.PageReqVo
import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.melrelio.album.net.response.ImageItemMetaData
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.common.utils.SellModeUtils
import app.util.encryptLong
import util.encryptString
import album.toAlbum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageListRepo(
    val api: AlbumApi,
    private val memberRepo: AccountDataSource,
    val database: AlbumDatabase
) : AlbumMemberApi {

    /**
     * 加载相册指定页码的传图列表
     * 图片列表为查询到的远端图片数据
     */
    override suspend fun getAlbumItemsPage(
        dataOwner: String,
        albumId: String,
        vo: PageReqVo
    ): BaseResponse<GetAlbumItemsResponse>? {
        AppLog.d("OF_Album", "loadAlbumItems items dataOwner: ${dataOwner.encryptString()} albumId:${albumId.encryptString()}}")
        val data = GetAlbumItemsRequest(albumId, vo)
        // parseResponse can give null. Then neither branch below runs and null is returned to the
        // caller.
        val response = api.getAlbumItems(data).parseResponse()
        if (response?.isSuccess() == true) {
            //更新数据库,增加或更新子项
            GlobalScope.launch {
                // Logs the fileIds of items whose check equals 2, before the items are converted.
                response.data!!.items.logFailFailIds()
                val items = response.data!!.items.map {
                    // Each row is stamped with the owner and album it was fetched for, which is
                    // how replaceContentItems finds rows later.
                    it.toDatabasePhotoItem(dataOwner, albumId)
                }
                database.albumContentItemDao.insertAll(items)
            }
        }
        // Checked whether or not isSuccess was true, so it reacts only to this code.
        if(response?.code == 8002002){
            //调用接口相册已经被删，执行删除操作
            deleteAlbum(albumId)
        }
        return response
    }

    /**
     * 获取相册传图列表，替换本地数据
     */
    override suspend fun getAlbumItems(dataOwner: String, albumId: String): BaseResponse<GetAlbumItemsResponse>? {
        AppLog.d("OF_Album", "refreshAlbumItems items dataOwner: ${dataOwner.encryptString()} albumId:${albumId.encryptString()}}")
        // Uses a default PageReqVo, so the page returned depends on that class's defaults rather
        // than on the caller.
        val data = GetAlbumItemsRequest(albumId, PageReqVo())
        val response = api.getAlbumItems(data).parseResponse()
        if (response?.isSuccess() == true) {
            //更新数据库
            GlobalScope.launch {
                response.data!!.items.logFailFailIds()
                val items = response.data!!.items.map {
                    it.toDatabasePhotoItem(dataOwner, albumId)
                }
                // Unlike getAlbumItemsPage, which only adds or updates rows, this replaces every
                // local row for this owner and album with the items from this single request.
                database.albumContentItemDao.replaceContentItems(dataOwner, albumId, items)
            }
        }
        if(response?.code == 8002002){
            //调用接口相册已经被删，执行删除操作
            deleteAlbum(albumId)
        }
        return response
    }

    /**
     * 删除相册传图
     */
    override suspend fun deleteAlbumItems(
        albumId: String,
        imageIds: List<String>
    ): BaseResponse<DeleteAlbumItemResponse>? {
        AppLog.d("OF_Album", "deleteImageItem albumId:${albumId.encryptString()} items:${imageIds.joinToString(";")}}")
        val data = DeleteAlbumItemRequest(
            atlasId = albumId,
            globalIds = imageIds.toMutableSet()
        )
        val response = api.deleteAlbumItems(data).parseResponse()
        if (response?.isSuccess() == true) {
            //删除数据库图片
            GlobalScope.launch {
                // Only ids the server did not report as failed are removed locally. For example,
                // imageIds [a, b, c] with failIds [b] deletes rows a and c, and a null failIds
                // deletes all three.
                val deletedItemIds = imageIds.toHashSet()
                //排除删除失败的项
                deletedItemIds.removeAll(response.data!!.failIds?: listOf())
                database.albumContentItemDao.deleteByImageIds(deletedItemIds.toList())
            }
            // Runs next to the row deletion above, not after it. Its job is to refresh the album's
            // stored info, which can change once items are removed.
            GlobalScope.launch {
                // The value of lastLoginTime is passed as the familyId of the info request. If it
                // is null, the refresh is skipped.
                val familyId = SingletonRepository.getInstance().lastLoginTime.value ?: return@launch
                try {
                    AppLog.d(
                        "OF_Album",
                        "refreshAlbumInfo after delete items from list familyId: ${encryptLong(familyId)} " +
                                "albumId:${albumId.encryptString()}}"
                    )
                    val albumInfoData = GetAlbumInfoRequest(familyId, albumId)
                    val rsp = api.getAlbumInfo(albumInfoData).parseResponse()
                    val album = rsp?.data
                    val atlas = album?.atlas
                    // Only the first atlas entry is used, and only when it is the album just
                    // edited. An empty or mismatched list leaves the database untouched.
                    if (!atlas.isNullOrEmpty() && atlas[0].albumId == albumId) {
                        // The stored album is looked up under the current user email as owner. If
                        // no row exists, nothing is inserted.
                        val oldAlbum = database.albumDao.getAlbum(
                            dataOwner = SingletonRepository.getInstance().getUserEmail(),
                            albumId = albumId
                        )
                        if (oldAlbum != null) {
                            val newAlbum =
                                atlas[0].toAlbum(oldAlbum.dataOwner, oldAlbum.orderKey)
                            newAlbum._id = oldAlbum._id
                            database.albumDao.updateAlbum(newAlbum)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.w("ImageDetailRepo", e.toString())
                }
            }
        }
        if(response?.code == 8002002){
            //调用接口相册已经被删，执行删除操作
            deleteAlbum(albumId)
        }
        return response
    }

    /**
     * 删除相册
     */
    override suspend fun removeMember(
        albumId: String,
        familyId: Long
    ): BaseResponse<Any>? {
        AppLog.d("OF_Album", "deleteAlbum familyId: ${encryptLong(familyId)}, albumID: ${albumId.encryptString()}")
        val data = DeleteAlbumRequest(
            familyId = familyId,
            atlasId = albumId
        )
        val response = api.deleteAlbum(data).parseResponse()
        if (response?.isSuccess() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                database.albumDao.deleteByAlbumId(
                    albumId
                )
            }
        }
        return response
    }

    /**
     * 重命名相册
     */
    override suspend fun renameAlbum(albumId: String, albumName: String): BaseResponse<Any>? {
        AppLog.d("OF_Album", "renameAlbum albumName: $albumName, albumID: ${albumId.encryptString()}")
        val data = ChangeAlbumNameRequest(
            atlasId = albumId,
            atlasName = albumName
        )
        val response = api.changeAlbumName(data).parseResponse()
        // The local name changes only after the server accepts the rename, so a failed call leaves
        // the old name in place.
        if (response?.isSuccess() == true) {
            GlobalScope.launch(Dispatchers.IO) {
                database.albumDao.renameAlbum(
                    albumName, albumId
                )
            }
        }
        if(response?.code == 8002002){
            //调用接口相册已经被删，执行删除操作
            deleteAlbum(albumId)
        }
        return response
    }

    /**
     * 查询成员信息
     */
    override suspend fun getMemberInfo(familyId: Long, userId: String): MemberBasicInfoResponse? {
        val data = MemberOriginInfoRequest(
            familyId = familyId,
            userId = userId
        )
        // Reads the raw body of the member call. The body is null when the call did not return a
        // usable body, and this method then returns null.
        val response = memberRepo.fetchMemberBasicInfo(data).body()
        // Updates the stored family member in the background when the server's name or photo
        // differs. An unknown userId is not inserted.
        GlobalScope.launch(Dispatchers.IO) {
            if(response?.isSuccess() == true && response.data != null){
                val memberDto = response.data!!
                val memberDao = AppDatabase.getDatabase(BaseApplication.appContext).familyMemberDao
                val member = memberDao.findByUserId(userId)
                if(member != null && (member.userName != memberDto.userName
                            || member.avatarUrl != memberDto.userPhoto)){
                    // In sell mode the stored userName is kept and only avatarUrl is refreshed.
                    if (!SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
                        member.userName = memberDto.userName
                    }
                    member.avatarUrl = memberDto.userPhoto
                    memberDao.updateMember(member)
                }
            }
        }
        // This step is awaited, unlike the launch above. In sell mode the returned name is
        // replaced by the locally stored one, so the caller sees the local name whenever it is
        // non-null. For example, local "A" and server "B" make the method return "A".
        if (SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
            withContext(Dispatchers.IO) {
                val member = AppDatabase.getDatabase(BaseApplication.appContext).familyMemberDao.findByUserId(userId)
                if (member != null && member.userName != null) {
                    response?.data?.userName = member.userName
                }
            }
        }
        return response?.data
    }

    /**
     * Starts the local deletion and returns at once. Callers cannot wait for the row to be gone.
     */
    fun deleteAlbum(albumId: String){
        //相册已在服务端删除，同步删除本地相册
        GlobalScope.launch(Dispatchers.IO) {
            database.albumDao.deleteByAlbumId(
                albumId
            )
        }
    }

    /**
     * Accepts a null list as the receiver, so it can be called on the response's items list
     * without a null check.
     */
    private fun List<ImageItemMetaData>?.logFailFailIds(){
        AppLog.e("OF_Album", "check fail items ${
            this?.filter { it.check == 2 }?.joinToString("  ") { it.fileId }.encryptString()
        }")
    }
}
