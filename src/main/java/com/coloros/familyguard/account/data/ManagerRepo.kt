/*
 * Wraps family-management requests to the family manager API and returns each raw Retrofit
 * response to the caller. Each method packs its arguments into one params object and makes one API
 * call, and every method except getQrCode switches to Dispatchers.IO itself. Only removeMember
 * touches local storage: after the server reports success, it deletes the member's rows through
 * both DAOs. removeMember and transferAuthority also read lastLoginTime from the
 * SingletonRepository instance.
 */
package com.coloros.familyguard.account.data

import androidx.annotation.WorkerThread
import app.guard.dao.MemberGuardDao
import com.coloros.melrelio.account.entity.AuditFamilyName
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.CreateFamilyParams
import com.coloros.melrelio.account.entity.QrCodeResponse
import com.coloros.melrelio.account.entity.RemoveMemberParams
import com.coloros.melrelio.account.entity.SendInviteParams
import com.coloros.melrelio.account.entity.TransferAuthorityParams
import com.coloros.melrelio.account.entity.UpdateFamilyNameParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import melrelio.member.db.FamilyMemberDao
import familygroup.api.FamilyManagerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Of the methods here, only removeMember uses the two DAOs.
 */
class ManagerRepo(
        private val managerService: FamilyManagerApi,
        val memberDao: FamilyMemberDao,
        val guardDataDao: MemberGuardDao
) {
    @WorkerThread
    suspend fun getQrCode(familyId: Long): Response<BaseResponse<QrCodeResponse>> = managerService.buildQrcode(CommonFamilyIdParams(familyId))

    suspend fun auditFamilyName(familyId: Long?, familyName: String): Response<BaseResponse<Any>> = withContext(Dispatchers.IO) {
        managerService.auditFamilyName(AuditFamilyName(familyId, familyName))
    }

    @WorkerThread
    suspend fun createFamily(content: String): Response<BaseResponse<Boolean>> = withContext(Dispatchers.IO) {
        managerService.createFamily(CreateFamilyParams(content))
    }

    suspend fun dissolveFamily(familyId: Long?): Response<BaseResponse<Boolean>> = withContext(Dispatchers.IO) {
        managerService.dissolveFamily(CommonFamilyIdParams(familyId))
    }

    suspend fun removeMember(memberId: String): Response<BaseResponse<Boolean>> = withContext(Dispatchers.IO) {
        val result = managerService.removeMember(RemoveMemberParams(memberId))
        // Local cleanup needs both an HTTP success and a body whose isSuccess is true, so a null
        // body or a failed result skips it.
        if (result.isSuccessful) {
            result.body()?.let {
                if (it.isSuccess()) {
                    // server confirmed the removal, so clean up the local member data
                    guardDataDao.run {
                        memberDao.deleteByUserId(memberId)
                        // Guard rows are looked up by member id plus lastLoginTime's value as
                        // text, and they are deleted only when at least one row matches.
                        val finds = findByUserAndFamily(memberId, SingletonRepository.getInstance().lastLoginTime.value.toString())
                        if (!finds.isNullOrEmpty()) {
                            deleteByUserAndFamily(memberId, SingletonRepository.getInstance().lastLoginTime.value.toString())
                        }
                    }
                }
            }
        }
        // The server response is returned unchanged whether or not any local rows were deleted.
        return@withContext result
    }

    @WorkerThread
    suspend fun sendInvite(mobile: String): Response<BaseResponse<Any>> = withContext(Dispatchers.IO) {
        managerService.sendInvite(SendInviteParams(mobile))
    }

    suspend fun transferAuthority(memberId: String): Response<BaseResponse<Any>> = withContext(Dispatchers.IO) {
        // The !! throws a NullPointerException if lastLoginTime has no value yet, before any
        // request is sent.
        managerService.transferAuthority(TransferAuthorityParams(SingletonRepository.getInstance().lastLoginTime.value!!, memberId))
    }

    suspend fun updateFamilyName(familyId: Long?, content: String): Response<BaseResponse<Boolean>> = withContext(Dispatchers.IO) {
        managerService.updateFamilyName(UpdateFamilyNameParams(familyId, content))
    }
}
