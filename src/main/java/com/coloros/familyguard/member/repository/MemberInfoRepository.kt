/*
 * Gives access to member details from three sources: a local lookup in the family member table, a
 * logout request and a basic-info fetch delegated to AccountDataSource. Only the local load
 * converts data; both network methods return raw Retrofit responses for callers to inspect.
 */
package com.coloros.familyguard.member.repository

import android.content.Context
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.LoginOutParams
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.utils.MemberDisplayUtils
import app.member.api.MemberApi
import retrofit2.Response

class MemberInfoRepository(
	private val context: Context,
	private val memberRepository: AccountDataSource,
	private val memberDetailService: MemberApi,
) {
	suspend fun loadLocalMemberInfo(memberOriginInfo: MemberOriginInfo): MemberBasicInfo? {
		// The lookup uses only the userId; familyId plays no part in the local query.
		val memberExtend = AppDatabase.getInstance(context).familyMemberDao()
			.findByUserId(memberOriginInfo.userId)
		// The result is nullable, so callers must handle a missing or unconvertible local record.
		return MemberDisplayUtils.toMemberBasicInfo(memberExtend)
	}

	suspend fun logOutMember(userId: Long): Response<BaseResponse<Any>> {
		// The userId argument is sent in the familyId field of LoginOutParams.
		return memberDetailService.logout(LoginOutParams(familyId = userId))
	}

	suspend fun fetchMemberInfoFromServer(
		memberOriginInfo: MemberOriginInfo,
	): Response<BaseResponse<MemberBasicInfoResponse>> {
		// The request carries both familyId and userId, unlike the local lookup.
		val response = memberRepository.fetchMemberBasicInfo(
			MemberOriginInfoRequest(
				memberOriginInfo.familyId,
				memberOriginInfo.userId
			)
		)
		return response
	}
}
