/*
 * Builds an Instruction from the follow list: getInstruction fetches the follow content entries on
 * the IO dispatcher, keeps those whose subscribeContent is not 0, and only when exactly one
 * remains fetches that member's basic info to fill in the user name and photo. A failed response,
 * a missing body or data, or a count other than one yields null.
 */
package com.coloros.familyguard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.login.data.LoginRepo
import com.coloros.familyguard.member.repository.MemberDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class FakeViewModel
constructor(
    application: Application,
    private val memberDetailRepository: MemberDetailRepository,
    private val loginRepo: LoginRepo,
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "FakeViewModel"
    }

    //根据唯一订阅中的关注对象构造指令
    suspend fun getInstruction(): Instruction?{
        return withContext(Dispatchers.IO) {
            // 查询关注列表，只有一个关注对象的订阅开关不是关闭状态时才构造指令
            val followResponse = memberDetailRepository.getFollowContentList()
            if (!followResponse.isSuccessful) {
                //拿关注域权限失败
                AppLog.d(TAG, "getInstruction: query follow permission error")
                return@withContext null
            } else {
                val body = followResponse.body()
                // A null body and null data both give a null list and end with null.
                val list = body?.data as List<ListdFollowContentResponse>?
                if (list == null) {
                    return@withContext null
                } else {
                    // subscribeContent 0 counts as switched off; e.g. values 0, 3, 0 leave one
                    // entry and continue, while 3, 5 leave two and return null.
                    val willActiveFollowList = list.filter {
                        it.subscribeContent != 0
                    }
                    AppLog.d(TAG, "getInstruction: ${willActiveFollowList.size}")
                    if (willActiveFollowList.size != 1) {
                        return@withContext null
                    } else {
                        val follow = willActiveFollowList[0]
                        // The chosen follow's familyId and observerUserId select whose info is
                        // fetched and are reused in the Instruction.
                        val memberOriginInfoRequest =
                            MemberOriginInfoRequest(follow.familyId, follow.observerUserId)
                        val response: Response<BaseResponse<MemberBasicInfoResponse>> =
                            loginRepo.fetchMemberInfo(memberOriginInfoRequest)
                        val avatarUrl: String
                        if (!response.isSuccessful) {
                            //拿头像url失败
                            AppLog.d(
                                TAG, "getInstruction: get avatar url error"
                            )
                            return@withContext null;
                        } else {
                            val memberInfoResponse = response.body()
                            if (memberInfoResponse != null) {
                                val memberInfo =
                                    memberInfoResponse.data
                                        ?: return@withContext null
                                // A missing photo or name becomes an empty string, so the
                                // Instruction is built whenever data is present.
                                avatarUrl = memberInfo.userPhoto ?: ""
                                // Arguments are positional: an empty string, the observer id,
                                // name, avatar url, 0, the family id and another empty string.
                                return@withContext Instruction(
                                    "",
                                    follow.observerUserId,
                                    memberInfo.userName ?: "",
                                    avatarUrl,
                                    0,
                                    follow.familyId,
                                    ""
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when the member info response has no body.
            return@withContext null;
        }
    }
}
