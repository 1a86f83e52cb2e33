/*
 * Declares the account data contract. It exposes local nickname and sync-time state as LiveData,
 * suspend network calls that return Retrofit responses wrapping BaseResponse, and family member
 * reads and writes keyed by a sync time. Only getFollowCount has a body, and it is built on
 * fetchFollowContent, so an implementer must supply every other member.
 */
package com.coloros.familyguard.account.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.melrelio.account.entity.ContentOrderVO
import com.coloros.melrelio.account.entity.GuardianApprovalShareParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import retrofit2.Response

interface AccountDataSource {

    /**
     * Typed as MutableLiveData, so callers can write the nickname directly as well as observe it.
     */
    fun getNicknameLiveData(): MutableLiveData<String>

    fun getSyncTimeLiveData(): LiveData<Long>

    suspend fun saveNickname(value: String)

    suspend fun fetchMemberBasicInfo(request: MemberOriginInfoRequest): Response<BaseResponse<MemberBasicInfoResponse>>

    suspend fun shareGuardianApproval(params: GuardianApprovalShareParams): Response<BaseResponse<Any>>

    /**
     * Nullable, unlike the LiveData variant below, so callers must handle a missing list.
     */
    suspend fun fetchFamilyMembers(syncTime: Long): List<FamilyMemberOV>?

    fun getFamilyMembersLiveData(syncTime: Long): LiveData<List<FamilyMemberOV>>

    suspend fun countFamilyMembers(): Int

    suspend fun saveFamilyMember(familyMembers: FamilyMemberOV)

    suspend fun isFamilyBound(): Boolean

    suspend fun initListMember(): Boolean?

    suspend fun fetchContentOrder(requestBody: String): Response<BaseResponse<ContentOrderVO>>

    suspend fun fetchFollowContent(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>>

    suspend fun fetchFollowContentAll(): Response<BaseResponse<MutableList<ListdFollowContentResponse>>>

    suspend fun removeMember(firstUserId: Long): Response<BaseResponse<Any>>

    /**
     * Returns the BaseResponse itself, not a Retrofit Response like the other network calls, so
     * callers see no HTTP status here.
     */
    suspend fun updateMemberInfo(memberName: String, memberPhone: String, familyName: String): BaseResponse<Any>

    /**
     * How many of the current user's follows are switched on (a subscribeContent of 0 is off); 0
     * when the follow list can't be read.
     */
    suspend fun getFollowCount(): Int =
        fetchFollowContent().body()?.data?.count { it.subscribeContent != 0 } ?: 0
    
}
