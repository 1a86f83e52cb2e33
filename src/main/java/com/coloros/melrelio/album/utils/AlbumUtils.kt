/*
 * Loads a family's members on the IO dispatcher and keeps only the albums owned by one of them; an
 * empty member list leaves the albums unfiltered.
 */
package com.coloros.melrelio.album.utils

import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import melrelio.member.db.FamilyMemberDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AlbumUtils {
    @JvmStatic
    suspend fun getCurrentMemberList(familyMemberDao: FamilyMemberDao, familyId: String?): List<FamilyMemberOV> = withContext(Dispatchers.IO) {
            var memberList: List<FamilyMemberOV>? = ArrayList()
            if (familyId != null) {
                val list = familyMemberDao.findMembers(familyId)
                if(list != null) memberList = list
            }
            return@withContext memberList!!
        }

    /** 只保留所有者在成员列表中的相册，成员列表为空时返回原列表 */
    @JvmStatic
    fun filterAlbumsByMembers(albums: List<AlbumItem>, memberList: List<FamilyMemberOV>): List<AlbumItem> {
        if (memberList.isEmpty()) {
            return albums
        }
        val filteredList = ArrayList<AlbumItem>()
        for (albumItem in albums) {
            // Each album costs a linear scan of the members, matching userId to ownerId.
            val create = memberList.find {
                it.userId == albumItem.ownerId
            } != null
            if (create) {
                filteredList.add(albumItem)
            }
        }
        return filteredList
    }
}
