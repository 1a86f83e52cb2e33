/*
 * Reads and writes a user's ordering of displayed and hidden content items through
 * FamilyMemberApi, running both calls on the IO dispatcher. Each request carries the current
 * lastLoginTime from SingletonRepository alongside the userId. The upload records its timestamp
 * with MemberCardSortManager before sending, so the locally stored time equals the one inside
 * ContentOrderVO. The query hands back the raw Retrofit response, while the upload reduces its
 * response to a Boolean through request2.
 */
package com.coloros.familyguard.member.repository

import app.util.RsaEncryptor
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.entity.ContentOrderVO
import com.coloros.melrelio.account.entity.RequestQuerySortedAndHideDataParams
import com.coloros.melrelio.account.entity.RequestSortedAndHideDataParams
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.member.manager.MemberCardSortManager
import familygroup.api.FamilyMemberApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class DataSortHideRepository(val memberService: FamilyMemberApi) {
    companion object {
        private const val TAG = "DataSortHideRepository"
    }

	/**
	 * Query sort and hide data from server
	 *
	 */
	suspend fun querySortedHideDataFromServerSynchronized(
		userId: String
	): Response<BaseResponse<ContentOrderVO>> {
		return withContext(Dispatchers.IO) {
			AppLog.d(TAG, "query_sorted and hide data from server Synchronized")

			val requestSortedAndHideDataParams = RequestQuerySortedAndHideDataParams(
				SingletonRepository.getInstance().lastLoginTime.value,
				userId
			)
			// The response is returned unchanged, so callers must check both the HTTP status and
			// the business code themselves.
			memberService.queryContentOrder(requestSortedAndHideDataParams)
		}

	}

	/**
	 * Upload sort and hide data to server
	 *
	 */
	suspend fun updateSortedHideDataToServer(
		userId: String,
		displayContent: List<Int>,
		hiddenContent: List<Int>
	): Boolean {

		return withContext(Dispatchers.IO) {
			AppLog.d(TAG, "update hide data to server--${RsaEncryptor.encryptData(userId)}")
			var isSyncSuccess = false
            // One timestamp serves both the local record and the request body; it is stored
            // locally before the server call, whatever that call's outcome.
            val uploadTime = System.currentTimeMillis()
			MemberCardSortManager.updateUploadTime(userId, uploadTime)
			// toMutableList copies both input lists into new mutable lists for ContentOrderVO.
			val requestSortedAndHideDataParams = RequestSortedAndHideDataParams(
				SingletonRepository.getInstance().lastLoginTime.value,
				userId,
				ContentOrderVO(
					displayContent = displayContent.toMutableList(),
					hiddenContent = hiddenContent.toMutableList(),
					uploadTime = uploadTime
				)
			)

			val response = memberService.saveContentOrder(requestSortedAndHideDataParams)

			// isSyncSuccess starts false and becomes true only if request2 runs onSuccess before
			// the flag is returned.
			request2(
				response,
				onSuccess = {
					isSyncSuccess = true
					AppLog.i2(TAG, "update hide data success")
				},
				onBusinessFailure = { code, msg, _ ->
					isSyncSuccess = false
					AppLog.i2(TAG, "update hide data fail $code $msg")
				}
			)
			isSyncSuccess
		}
	}
}
