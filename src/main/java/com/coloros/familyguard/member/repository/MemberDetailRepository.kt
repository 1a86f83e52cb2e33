/*
 * Loads and updates details about one family member by combining network calls through MemberApi
 * and AccountDataSource with rows in the local AppDatabase. Basic info uses a fallback chain: the
 * network result comes first, then the in-memory cachedBasicInfo, then the database row. Battery
 * and follow-permission requests poll the server in loops, sleeping for server-supplied delays and
 * passing each intermediate result to a callback. Most write calls return an Int status: the
 * body's code on HTTP success, the HTTP code on failure, and 599 when a successful response has no
 * body. cachedBasicInfo is the only mutable state the class holds, and only getMemberBasicInfo
 * writes it.
 */
package com.coloros.familyguard.member.repository

import android.content.Context
import app.member.api.MemberApi
import app.preferences.SessionState
import app.util.RsaEncryptor
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.database.entity.Security
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.groupmanager.data.GuardDataOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.SecurityManager
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.InstructionStatusResponse
import com.coloros.familyguard.map.network.FenceApi
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.map.vm.MapLocationListener
import com.coloros.familyguard.member.R
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.melrelio.member.bean.AppUpdateRequest
import com.coloros.melrelio.member.bean.InstructionBean
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.bean.MemberBatteryResponse
import com.coloros.melrelio.member.bean.MemberPermissionRequest
import com.coloros.melrelio.member.bean.MemberSecurityInfo
import com.coloros.melrelio.member.bean.ModifyPhoneRequest
import com.coloros.melrelio.member.bean.ModifyRemarkNameRequest
import com.coloros.melrelio.member.bean.ShareDataInviteRequest
import com.coloros.melrelio.member.bean.ShareDataInviteResponse
import com.coloros.melrelio.member.bean.ShareDataRequest
import com.coloros.melrelio.member.bean.UpdateVersionRequest
import com.coloros.melrelio.member.bean.UploadBatteryRequest
import com.coloros.melrelio.member.utils.MemberDisplayUtils
import com.coloros.melrelio.member.utils.MemberInfoMapper
import com.coloros.melrelio.member.utils.UsableContentHelper
import com.coloros.timemanagement.data.UsageRepository
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.guareded.TodayAppUsageInfo
import com.coloros.timemanagement.net.ValueReporter
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

class MemberDetailRepository(
    val context: Context,
    val managerRepo: ManagerRepo,
    private val memberRepository: AccountDataSource,
    val memberDetailService : MemberApi) {

    companion object {
        private const val TAG = "MemberDetailRepository"
    }

    /**
     * Holds the last basic info built from a network response. It is read back only when a later
     * network fetch fails and the userId matches, and it cannot be set from outside the class.
     */
    var cachedBasicInfo : MemberBasicInfo? = null
        private set


    /**
     * Can fire several times for one getBatteryInfo call, once per poll, with the loading text,
     * the placeholder text or the electricity string.
     */
    interface BatteryCallback {
        fun onBatteryInfo(str : String)
    }

    /**
     * Receives either the mapped usage or, when an error arrives without a value, an empty
     * MemberAppUsageInfo.
     */
    interface AppUsageCallback {
        fun onAppUsage(appBean: MemberAppUsageInfo)
    }

    /**
     * During polling this can fire repeatedly with instruction statuses, and the code is null when
     * a status query returns neither data nor a body.
     */
    interface PermissionCallback {
        fun onResult(code: Int?)
    }

    /**
     * onError can fire even when the network call succeeds, because the body code is always
     * reported. onSuccess never fires if the network, the cache and the database all yield
     * nothing.
     */
    interface BasicInfoCallback {
        fun onSuccess(basicInfo: MemberBasicInfo?)
        fun onError(status : Int)
    }

    /**
     * Created on first use with the application context, not the context passed to the
     * constructor.
     */
    val mFenceApi: FenceApi by lazy {
        FenceApi.obtain(BaseApplication.appContext)
    }

    /**
     * Tries the network first and enriches that result with local data. It falls back to the cache
     * and then to the database row, and calls onSuccess at most once.
     */
    suspend fun getMemberBasicInfo(originInfo: MemberOriginInfo, callback: BasicInfoCallback)  {
        // The origin info is passed through RsaEncryptor before logging, so it is not logged as
        // plain text.
        AppLog.d(TAG, "getMemberBasicInfo ${RsaEncryptor.encryptData(originInfo.toString())}")
        //try to get network data first
        val netBasicInfo = getBasicInfoFromNet(originInfo, callback)
        // The network result is overwritten with the ids from the request and with local
        // video-call and assist settings before it is used or cached.
        if (netBasicInfo != null) {
            netBasicInfo.familyId = originInfo.familyId
            netBasicInfo.userId = originInfo.userId
            netBasicInfo.videoCallEnableStatus = UsableContentHelper.getDefaultVideoCallReceive(context).first
            netBasicInfo.assistStatus = AssistantSdkManager.getSharingStatus()

            //update name and photo url
            val member: FamilyMemberOV? =
                AppDatabase.getInstance(context).familyMemberDao.findByUserId(originInfo.userId)
            // Runs only when a database row exists and the name or the photo is empty. Both fields
            // are then taken from the row, so a name "A" with an empty photo is replaced by the
            // stored name as well.
            if ((netBasicInfo.userName.isEmpty() || netBasicInfo.userPhoto.isEmpty()) && member != null) {
                netBasicInfo.userName = member.userName ?: ""
                netBasicInfo.userPhoto = member.avatarUrl ?: ""
                netBasicInfo.videoCallEnableStatus = UsableContentHelper.getDefaultVideoCallReceive(context).first
                netBasicInfo.assistStatus = AssistantSdkManager.getSharingStatus()
            }
            //update FamilyMemberOV in db
            if (member != null) {
                // Writes the row back only when the name or photo differs, keeping the stored row
                // in step with the newest network values.
                if (member.avatarUrl != netBasicInfo.userPhoto || member.userName != netBasicInfo.userName) {
                    member.avatarUrl = netBasicInfo.userPhoto
                    member.userName = netBasicInfo.userName
                    AppDatabase.getInstance(context).familyMemberDao.updateMember(member)
                }
            }
            // The comparison uses MemberBasicInfo's equals. Either way the cache ends up equal to
            // netBasicInfo before onSuccess is called.
            if (cachedBasicInfo != netBasicInfo) {
                cachedBasicInfo = netBasicInfo
            }
            callback.onSuccess(cachedBasicInfo)
            return
        }

        // The cache is used only for the same userId, so a failed fetch for one member never shows
        // another member's cached data.
        val cached = cachedBasicInfo
        if (cached != null && cached.userId == originInfo.userId) {
            callback.onSuccess(cachedBasicInfo)
            return
        }

        // This is the last fallback. If the database has no usable row, neither onSuccess nor any
        // further onError is called here.
        val basicInfo = getLocalBasicInfo(originInfo)
        if (basicInfo != null) {
            basicInfo.familyId = originInfo.familyId
            basicInfo.userId = originInfo.userId
            callback.onSuccess(basicInfo)
        }
    }

    suspend fun refreshFence(originInfo: MemberOriginInfo, mapLocationListener: MapLocationListener) {
        mFenceApi.acquireLocationSync(originInfo, mapLocationListener, true)
    }

    private suspend fun getLocalBasicInfo(originInfo: MemberOriginInfo): MemberBasicInfo? {
        val item : FamilyMemberOV? = AppDatabase.getInstance(context).familyMemberDao.findByUserId(originInfo.userId)
        return MemberDisplayUtils.toMemberBasicInfo(item)
    }

    /**
     * Returns mapped basic info only for an HTTP success whose body has non-null data. Every other
     * path reports a status through onError and returns null.
     */
    private suspend fun getBasicInfoFromNet(originInfo: MemberOriginInfo, callback: BasicInfoCallback) : MemberBasicInfo? {
        val response: Response<BaseResponse<MemberBasicInfoResponse>>
        try {
            val request = MemberInfoMapper.toMemberOriginInfoRequest(originInfo)
            response = memberRepository.fetchMemberBasicInfo(request)
        } catch (e: Exception) {
            // Any exception thrown while building the request or fetching is reported as 404.
            callback.onError(404)
            return null
        }
        if (response.isSuccessful) {
            val basicInfo = response.body()
            if (basicInfo != null) {
                // The body code is passed to onError before data is checked, so callers receive it
                // on successful fetches too.
                callback.onError(basicInfo.code)
                val data = basicInfo.data
                if (data != null) {
                    return MemberInfoMapper.toMemberBasicInfo(data)
                }
            }
        } else {
            // The HTTP status code is reported for unsuccessful responses.
            callback.onError(response.code())
        }
        return null
    }

    /**
     * Queries through managerRepo's memberDao on the IO dispatcher. Other methods here instead use
     * AppDatabase's familyMemberDao directly.
     */
    suspend fun getMember(userId: String) : FamilyMemberOV? {
        return withContext(Dispatchers.IO) {
            managerRepo.memberDao.findByUserId(userId)
        }
    }

    /**
     * Returns the body code, 599 for an empty successful body, or the HTTP code. Exceptions from
     * the call are not caught here.
     */
    suspend fun removeMember(originInfo: MemberOriginInfo) : Int {
        return withContext(Dispatchers.IO) {
            val response = managerRepo.removeMember(originInfo.userId)
            if (response.isSuccessful) {
                val baseResponse = response.body()
                if (baseResponse != null) {
                    return@withContext baseResponse.code
                }
                return@withContext 599
            } else {
                return@withContext response.code()
            }
        }
    }

    suspend fun getSelfMember(familyId: String) : FamilyMemberOV? {
        return withContext(Dispatchers.IO) {
            AppDatabase.getInstance(context).familyMemberDao.findSelfMember(familyId)
        }
    }

    /**
     * Passes the call straight through to the data source with no extra handling.
     */
    suspend fun getFollowContentList()  = memberRepository.fetchFollowContent()

    /**
     * Uses fetchFollowContentAll on the same data source, as an alternative to
     * getFollowContentList.
     */
    suspend fun getFollowContentListFallback() = memberRepository.fetchFollowContentAll()

    /**
     * When SecurityManager has no Security, both URLs fall back to "about:blank", so the result
     * always carries two non-null URLs.
     */
    suspend fun getSecurityInfo(originInfo: MemberOriginInfo) : MemberSecurityInfo {
        val security: Security? = SecurityManager.getSecurity()
        AppLog.d(TAG, "home uri:" + security?.securityHomeUrl + " all uri:" + security?.securityAllUrl)
        return if (security != null) MemberSecurityInfo(
            originInfo,
            security.securityHomeUrl,
            security.securityAllUrl
        ) else MemberSecurityInfo(originInfo, "about:blank", "about:blank")
    }

    /**
     * Runs the day-usage query on the IO dispatcher for the request's family and user, and maps
     * each reported value into MemberAppUsageInfo.
     */
    suspend fun getMemberAppUsage(request: MemberOriginInfo, callback: AppUsageCallback) {
        withContext(Dispatchers.IO) {
            UsageRepository.getInstance().queryDayUsage(request.familyId, request.userId, object:
                ValueReporter<TodayAppUsageInfo> {
                override suspend fun reportError(
                    code: Int,
                    errorMsg: String?,
                    value: TodayAppUsageInfo?
                ) {
                    // The error value is still used when present. An empty MemberAppUsageInfo is
                    // sent only when there is no value.
                    AppLog.w(TAG, "onFailed() code = " + code + " errorMsg = " + errorMsg)
                    callback.onAppUsage(
                        if (value != null)
                            MemberInfoMapper.toMemberAppUsageInfo(value)
                        else MemberAppUsageInfo())
                }

                override suspend fun report(value: TodayAppUsageInfo) {
                    callback.onAppUsage(
                        MemberInfoMapper.toMemberAppUsageInfo(value))
                }

            })
        }
    }

    suspend fun getUsageDuration(userId: String) : Long =
        UsageRepository.getInstance().queryTimestamp(userId)

    /**
     * Polls the battery endpoint until a response fails, has no data, or returns a delayMillis of
     * zero or less. For example, delayMillis 3000 waits three seconds and then queries again. Only
     * UnknownHostException is caught, so other exceptions reach the caller.
     */
    suspend fun getBatteryInfo(request: MemberOriginInfo, callback: BatteryCallback) {
        withContext(Dispatchers.IO) {
            try {
                var response: Response<BaseResponse<MemberBatteryResponse>> = memberDetailService.queryElectricity(request)
                while (true) {
                    if (!response.isSuccessful) {
                        return@withContext
                    }
                    val batteryResponse = response.body()?.data ?: return@withContext
                    AppLog.d(TAG, "batteryResponse :$batteryResponse")
                    // While the server reports waiting, the callback gets the loading text instead
                    // of a level.
                    if (batteryResponse.waitting
                    ) {
                        val power = context.getString(R.string.member_detail_loading_text)
                        callback.onBatteryInfo(power)
                    } else {
                        val power = batteryResponse.electricity
                        // A null or empty electricity value is shown as the health placeholder
                        // string.
                        if (power == null || power.isEmpty()) {
                            callback.onBatteryInfo(context.getString(com.coloros.familyguard.health.R.string.health_placeholder_2))
                        } else {
                            callback.onBatteryInfo(power)
                        }
                    }
                    if (batteryResponse.delayMillis <= 0) {
                        return@withContext
                    }
                    delay(batteryResponse.delayMillis)
                    response = memberDetailService.queryElectricity(request)
                }
            } catch (e: UnknownHostException) {
                AppLog.e(TAG, "getBatteryInfo error $e")
            }
        }
    }

    /**
     * Runs on the caller's dispatcher. A successful response whose body or code is null yields
     * 599.
     */
    suspend fun modifyRemarkName(request: ModifyRemarkNameRequest) : Int {
        val response =  memberDetailService.editNickname(request)
        if (response.isSuccessful) {
            val code = response.body()?.code
            if (code is Int) return code
        } else {
            return response.code()
        }
        return 599
    }

    /**
     * Not a suspend function, so the database lookup and update run on the calling thread. Nothing
     * happens when no row matches the target user.
     */
    fun modifyRemarkNameLocal(request: ModifyRemarkNameRequest) {
        val dao = AppDatabase.getInstance(BaseApplication.appContext).familyMemberDao
        val item = dao.findByUserId(request.targetUserId)
        if (item != null) {
            item.userName = request.remarkName
            dao.updateMember(item)
        }
    }

    /**
     * Uses the same status convention as removeMember, on the IO dispatcher.
     */
    suspend fun modifyMemberPhone(request: ModifyPhoneRequest) : Int {
        return withContext(Dispatchers.IO) {
            val response = memberDetailService.modifyPhone(request)
            if (response.isSuccessful) {
                val baseResponse = response.body()
                if (baseResponse != null) {
                    return@withContext baseResponse.code
                }
                return@withContext 599
            } else {
                return@withContext response.code()
            }
        }
    }

    suspend fun shareData(shareDataRequest: ShareDataRequest): Int {
        // Calls shareData on systems that are not above OS 13.1 and followShareData otherwise.
        // Both endpoints return the same response shape.
        val response: Response<BaseResponse<Any>> = if (!OsUtils.isAboveOs131()) {
            memberDetailService.shareData(shareDataRequest)
        } else {
            memberDetailService.followShareData(shareDataRequest)
        }
        return if (!response.isSuccessful) {
            response.code()
        } else {
            val data: BaseResponse<Any> = response.body() ?: return 599
            data.code
        }
    }

    suspend fun shareDataInvite(request: ShareDataInviteRequest): BaseResponse<ShareDataInviteResponse> {
        val response = memberDetailService.notifyShare(request)
        // When parseResponse gives null, a synthetic response with code 599 and an empty message
        // is returned.
        return response.parseResponse() ?: BaseResponse(599, "")
    }

    suspend fun uploadBatteryInfo(batteryLevel: Int) {
        try {
            // The battery level is sent as a decimal string.
            memberDetailService.uploadElectricity(UploadBatteryRequest(batteryLevel.toString()))
        } catch (ignore : Exception) {
            // upload failures are not reported
        }
    }

    suspend fun getNotifyPermission(userId: String) : BaseResponse<NotifyPermissionResponse> {
        return UsageRepository.getInstance().queryNotifyPermission(userId)
    }

    /**
     * Sends a follow request and then, if the server returns an instructionId, polls that
     * instruction's status and reports each status through the callback. If the first call throws,
     * the callback is never invoked.
     */
    suspend fun requestFollowPermission(isRequestForChild: Boolean, isChildOfGuardian: Boolean, request : MemberPermissionRequest, callBack: PermissionCallback) {
        withContext(Dispatchers.IO) {
            val response: Response<BaseResponse<InstructionBean>>
            try {
                // Observer follow is used for a non-child target and guardian follow for a child
                // target.
                response = if (!isRequestForChild) {
                    memberDetailService.observerFollow(request)
                } else {
                    memberDetailService.guardianFollow(request)
                }
            } catch (e: Exception) {
                AppLog.d(TAG, "requestFollowPermission :$e")
                return@withContext
            }
            AppLog.d(TAG, "requestFollowPermission :$response")
            if (!response.isSuccessful) {
                callBack.onResult(response.code())
                return@withContext
            }
            // For a child of the guardian, the HTTP code is reported right away and no instruction
            // polling happens.
            if (isRequestForChild && isChildOfGuardian) {
                callBack.onResult(response.code())
                return@withContext
            }
            val instructionResponse = response.body()
            val instructionId: String? = instructionResponse?.data?.instructionId
            // With no instructionId the body code is reported, or the HTTP code when the body
            // itself is null.
            if (instructionId == null) {
                if (instructionResponse != null) {
                    callBack.onResult(instructionResponse.code)
                } else {
                    callBack.onResult(response.code())
                }
            } else {
                // Each loop reports the current status and then stops on status 6, stops when the
                // instruction is not waiting, or sleeps delayMillis and queries again. An
                // exception ends the loop without a callback.
                while (true) {
                    val baseResponse : BaseResponse<InstructionStatusResponse>?
                    try {
                        baseResponse = InstructionManager.queryInstructionStatus(instructionId)
                    } catch (e: Exception) {
                        AppLog.d(TAG, "requestFollowPermission queryInstructionStatus :$e")
                        return@withContext
                    }
                    val instruction : InstructionStatusResponse? = baseResponse?.data
                    AppLog.d(TAG, "requestFollowPermission queryInstructionStatus $request $instructionId :${instruction?.status} ${instruction?.waiting} ${instruction?.delayMillis}")
                    // A response without data ends polling and reports the body code, which is
                    // null if the response itself was null.
                    if (instruction == null) {
                        callBack.onResult(baseResponse?.code)
                        return@withContext
                    }
                    callBack.onResult(instruction.status)
                    if (instruction.status == 6) {
                        return@withContext
                    }
                    if (instruction.waiting) {
                        delay(instruction.delayMillis)
                    } else {
                        return@withContext
                    }
                }
            }
        }
    }

    /**
     * Builds an UpdateVersionRequest from the OS version, the stored session value and the usable
     * content, then sends it. It returns the parsed body, or null when parseResponse gives null.
     */
    suspend fun uploadLocalVersion() : BaseResponse<Any>?{
        val updateVersionRequest = UpdateVersionRequest()
        updateVersionRequest.osVersion = OsUtils.oPLUSOSVersion.toString()
        updateVersionRequest.appVersion = SessionState.storedToken
        updateVersionRequest.usableContent = UsableContentHelper.getUsableContent(context)
        val updateVersionResponse: Response<BaseResponse<Any>> = memberDetailService.updateVersion(updateVersionRequest)
        val baseResponse = updateVersionResponse.parseResponse()
        AppLog.d(TAG, "updateLocalVersion $updateVersionRequest result: $baseResponse")
        return baseResponse
    }

    /**
     * Uses the same status convention as shareData: the HTTP code on failure, 599 for a missing
     * body, otherwise the body code.
     */
    suspend fun appUpdate(request: AppUpdateRequest) : Int {
        val response: Response<BaseResponse<Any>> = memberDetailService.notifyAppUpdate(request)
        return if (!response.isSuccessful) {
            response.code()
        } else {
            val data: BaseResponse<Any> = response.body() ?: return 599
            data.code
        }
    }

    /**
     * Returns the cached JSON for this user, family and type, or null when no row exists.
     */
    suspend fun getDbCacheData(userId: String, familyId: String, type: String): String? {
        return managerRepo.guardDataDao.findByUserFamilyType(userId, familyId, type)?.jsonData
    }


    /**
     * Not a suspend function, so the insert runs on the calling thread. Rows are keyed by the same
     * user, family and type triple that getDbCacheData reads.
     */
    fun cacheGuardData(userId: String, familyId: String, type: String, jsonData: String) {
        managerRepo.guardDataDao.insert(GuardDataOV(userId, familyId, type, jsonData))
    }

}
