/*
 * Wraps a FamilyMemberApi. Its suspend methods build a params object, forward it to one
 * memberService call and return the raw Retrofit Response. It also holds LiveData and
 * SingleLiveEvent instances whose getters return the same objects, so every caller shares them.
 */
package com.coloros.familyguard.invite.data

import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import familygroup.api.FamilyMemberApi
import com.coloros.melrelio.account.entity.CommonFamilyIdParams
import com.coloros.melrelio.account.entity.HandleInviteParams
import com.coloros.melrelio.account.entity.InviteBean
import com.coloros.melrelio.account.entity.LinkValidateResponse
import com.coloros.melrelio.account.entity.ValidateLinkParams
import com.coloros.melrelio.account.entity.ValidateQrCodeParams
import com.coloros.melrelio.account.entity.ValidateResponse
import com.coloros.melrelio.common.base.SingleLiveEvent
import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response

class InviteRepo(private val memberService: FamilyMemberApi) {
    private val familyIdEvent = SingleLiveEvent<Long>()
    /**
     * Starts at -1 before any count is posted.
     */
    private val memberCount = MutableLiveData(-1)
    private val inviteList = SingleLiveEvent<ArrayList<out InviteBean>>()
    /**
     * Both result events start out holding InviteResponse(-1, -1).
     */
    private val handleResultEvent = SingleLiveEvent(InviteResponse(-1, -1))
    private val validateResultEvent = SingleLiveEvent(InviteResponse(-1, -1))


    /**
     * Sends familyId in CommonFamilyIdParams to memberService.acceptInvite. With Retrofit, non-2xx
     * replies come back inside the Response and network failures are thrown, so both are left to
     * the caller.
     */
    @WorkerThread
    suspend fun quitFamily(familyId: Long): Response<BaseResponse<Boolean>> {
        return memberService.acceptInvite(CommonFamilyIdParams(familyId))
    }

    @WorkerThread
    suspend fun validateLink(link: String): Response<BaseResponse<LinkValidateResponse>> {
        return memberService.validateInviteLink(ValidateLinkParams(link))
    }

    @WorkerThread
    suspend fun validateQrCode(qrCode: String?): Response<BaseResponse<ValidateResponse>> {
        return memberService.validateQrcode(ValidateQrCodeParams(qrCode))
    }

    fun getValidateResultEvent(): SingleLiveEvent<InviteResponse> {
        return validateResultEvent
    }

    fun getHandleResultEvent(): SingleLiveEvent<InviteResponse> {
        return handleResultEvent
    }

    fun getInviteList(): SingleLiveEvent<ArrayList<out InviteBean>> {
        return inviteList
    }

    fun getFamilyIdEvent(): SingleLiveEvent<Long> {
        return familyIdEvent
    }

    @WorkerThread
    suspend fun fetchInvites(): Response<BaseResponse<ArrayList<out InviteBean>>> {
        return memberService.inviteList()
    }


    fun getMemberCount(): MutableLiveData<Int> {
        return memberCount
    }

    @WorkerThread
    suspend fun dismissFamily(familyId: Long): Response<BaseResponse<Boolean>> {
        return memberService.ignoreInvite(CommonFamilyIdParams(familyId))
    }


    @WorkerThread
    suspend fun acceptInvite(
        familyId: Long, actionType: Int, actionValue: String
    ): Response<BaseResponse<Boolean>> {
        // Forwards the three arguments, in order, in HandleInviteParams to
        // memberService.ignoreSmsInvite.
        return memberService.ignoreSmsInvite(
            HandleInviteParams(
                familyId,
                actionType,
                actionValue
            )
        )
    }


    @WorkerThread
    suspend fun refuseInvite(
        familyId: Long, actionType: Int, actionValue: String
    ): Response<BaseResponse<Boolean>> {
        // Sends the same HandleInviteParams shape as acceptInvite, but to
        // memberService.acceptLinkInvite.
        return memberService.acceptLinkInvite(
            HandleInviteParams(
                familyId,
                actionType,
                actionValue
            )
        )
    }



    @Keep
    data class InviteResponse(
        val familyId: Long,
        val resultCode: Int,
    )


    companion object {

    }



}
