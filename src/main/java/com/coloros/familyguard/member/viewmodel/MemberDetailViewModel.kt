/*
 * Backs a member detail screen: it loads a member's basic info, battery text and card sort and
 * hide settings through two repositories, and publishes each result on its own MutableLiveData for
 * the UI to observe. Work runs in viewModelScope coroutines, mostly on Dispatchers.IO, and results
 * come back through repository callbacks or return values before being posted with postValue. In
 * sell mode, refreshMemberInfo skips the network and shows fixed members from
 * MemberSellDataConfig. A set of predicates decodes the subscribeContent and usableContent bit
 * masks of MemberBasicInfo, together with the brand, to decide which feature cards are shown,
 * counted or taken off the hide list. hasGuardianInFamily and isCurrentUserChild read
 * selfMemberLiveData, which getSelfMember posts.
 */
package com.coloros.familyguard.member.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.RsaEncryptor
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.familyguard.common.extension.containsEmoji
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.familyguard.member.R
import com.coloros.melrelio.member.bean.AppUpdateRequest
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.bean.MemberPermissionRequest
import com.coloros.melrelio.member.bean.ModifyPhoneRequest
import com.coloros.melrelio.member.bean.ModifyRemarkNameRequest
import com.coloros.melrelio.member.bean.ShareDataInviteRequest
import com.coloros.melrelio.member.bean.ShareDataInviteResponse
import com.coloros.melrelio.member.data.MemberSellDataConfig
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.familyguard.member.repository.DataSortHideRepository
import com.coloros.familyguard.member.repository.MemberDetailRepository
import com.coloros.melrelio.member.utils.MemberDisplayUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MemberDetailViewModel(
    application: Application,
    memberDetailRepository: MemberDetailRepository,
    dataSortHiderepo: DataSortHideRepository
) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "MemberDetailViewModel"
        private const val ERROR_CODE_SAME_GROUP = 6008003
        /**
         * Milliseconds. A battery answer that arrives sooner than this after its request is held
         * back by this same amount before it is posted.
         */
        private const val BATTERY_DELAY = 1000L
    }

    val repository: MemberDetailRepository = memberDetailRepository

    val dataSortHideRepository: DataSortHideRepository = dataSortHiderepo

    val memberInfoLiveData = MutableLiveData<MemberBasicInfo>()
    val batteryLiveData = MutableLiveData<String>()

    /**
     * Reset to 0 when a follow permission request starts; updateRequestCode then carries the
     * outcome code.
     */
    val requestCodeLiveData = MutableLiveData<Int>()
    val errorCodeLiveData = MutableLiveData<Int>()
    val removeMemberResultLiveData = MutableLiveData<Int>()
    val modifyPhoneResultLiveData = MutableLiveData<Int>()
    val modifyPhoneTriggerLiveData = MutableLiveData<Int>()
    val selfMemberLiveData = MutableLiveData<FamilyMemberOV>()
    val guardianInfoLiveData = MutableLiveData<MemberBasicInfo>()
    val remarkNameResultLiveData = MutableLiveData<Int>()
    val shareDataInviteLiveData = MutableLiveData<BaseResponse<ShareDataInviteResponse>>()

    /**
     * Filled by loadSortConfig from MemberCardSortManager.getHideList, so it holds the member's
     * hide list.
     */
    var sortList = mutableListOf<Int>()
        private set

    /**
     * Read once from resources when the view model is built; refreshMemberInfo posts it to
     * batteryLiveData while battery data is loading.
     */
    private val loadingText =
        applicationContext().getString(R.string.member_detail_loading_text)
    /**
     * Holds the coroutine of the latest requestFollowPermission call, so the next call can cancel
     * it.
     */
    var followPermissionJob: Job? = null
        private set
    /**
     * Set by requestBattery and read in its callback to measure how long the answer took.
     */
    private var batteryRequestTime: Long = 0L

    private suspend fun modifyMemberPhone(modifyPhoneRequest: ModifyPhoneRequest, isFollow: Boolean) {
        val result = repository.modifyMemberPhone(modifyPhoneRequest)
        // The result is posted before the cached member is touched, so observers receive the code
        // even when it is non-zero.
        modifyPhoneResultLiveData.postValue(result)
        if (result == 0) {
            // This changes the cached MemberBasicInfo in place and does not post it again, so
            // observers of memberInfoLiveData are not notified.
            memberInfoLiveData.value?.phone = modifyPhoneRequest.phone
            if (isFollow) {
                modifyPhoneTriggerLiveData.postValue(1)
            }
        }
    }

    private suspend fun modifyRemarkName(modifyRemarkNameRequest: ModifyRemarkNameRequest) {
        // An emoji in the name is rejected locally with code 2001006, and no repository call is
        // made.
        if (modifyRemarkNameRequest.remarkName.containsEmoji()) {
            remarkNameResultLiveData.postValue(2001006)
            return
        }
        val result = repository.modifyRemarkName(modifyRemarkNameRequest)
        if (result == 0) {
            memberInfoLiveData.value?.userName = modifyRemarkNameRequest.remarkName
            // The local copy is updated only after the server call returns 0.
            repository.modifyRemarkNameLocal(modifyRemarkNameRequest)
        }
        remarkNameResultLiveData.postValue(result)
    }

    fun getMemberInfo(memberRequest: MemberOriginInfo, callback: MemberDetailRepository.BasicInfoCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getMemberBasicInfo(memberRequest, callback)
        }
    }

    private fun requestBattery(memberRequest: MemberOriginInfo) {
        batteryRequestTime = System.currentTimeMillis()
        viewModelScope.launch {
            repository.getBatteryInfo(memberRequest, object : MemberDetailRepository.BatteryCallback {
                override fun onBatteryInfo(battery: String) {
                    // Example: an answer arriving 300 ms after the request is posted at about 1300
                    // ms, while one arriving at 1500 ms is posted at once. Either way, the loading
                    // text stays up for at least one second.
                    if (System.currentTimeMillis() - batteryRequestTime < BATTERY_DELAY) {
                        viewModelScope.launch {
                            delay(BATTERY_DELAY)
                            batteryLiveData.postValue(battery)
                        }
                    } else {
                        batteryLiveData.postValue(battery)
                    }
                }
            })
        }
    }

    /**
     * Blocks the calling thread for up to two seconds while the IO coroutine looks up the
     * guardian. On timeout `member` is still null and the method returns false.
     */
    fun hasGuardianInFamily(): Boolean {
        val guardianUserId = selfMemberLiveData.value?.guardianUserId
        if (guardianUserId.isNullOrEmpty()) return false
        val latch = CountDownLatch(1)
        var member: FamilyMemberOV? = null
        viewModelScope.launch(Dispatchers.IO) {
            member = repository.getMember(guardianUserId)
            latch.countDown()
        }
        latch.await(2, TimeUnit.SECONDS)
        return member?.isInFamily() ?: false
    }

    /**
     * Determines whether the fitness content is available based on [memberBasicInfo].
     */
    fun isFitnessEnabled(memberBasicInfo: MemberBasicInfo): Boolean {
        // -1 has every bit set, so it is excluded first; otherwise the bit test for value 8 would
        // pass. sharedFitness equal to 32 also turns fitness off.
        val subscribeContent = memberBasicInfo.subscribeContent
        return subscribeContent != -1 &&
            ((subscribeContent and 8) != 0) &&
            BrandUtils.isVendorDevice(memberBasicInfo.brand) &&
            memberBasicInfo.sharedFitness != 32
    }

    fun isSubscribed(basicInfo: MemberBasicInfo): Boolean {
        // True for any mask other than -1 and 0. For example, 4 gives true.
        return (basicInfo.subscribeContent != -1) and (basicInfo.subscribeContent != 0)
    }

    fun hasUsableFeature(basicInfo: MemberBasicInfo): Boolean {
        // True when bit 8 (0x100) or bit 9 (0x200) of usableContent is set.
        return ((basicInfo.usableContent and 0x200) != 0) ||
                ((basicInfo.usableContent and 0x100) != 0)
    }

    fun isLocationEnabled(memberBasicInfo: MemberBasicInfo): Boolean {
        // Needs bit 0 (value 1) of a mask other than -1, and a brand that
        // BrandUtils.isVendorDevice accepts.
        val subscribeContent = memberBasicInfo.subscribeContent
        return subscribeContent != -1 &&
            ((subscribeContent and 1) != 0) &&
            BrandUtils.isVendorDevice(memberBasicInfo.brand)
    }

    /**
     * Determines whether none of the subscribed contents can be shown for [memberBasicInfo].
     */
    fun isNoFeatureAvailable(memberBasicInfo: MemberBasicInfo): Boolean {
        // && binds tighter than ||, so the result is true when the low four bits are all clear, or
        // when all five feature checks fail, or when the brand is not a vendor one. Example: with
        // subscribeContent 16 the low bits are 0, so it returns true.
        return (memberBasicInfo.subscribeContent and 0xf) == 0 ||
            !isLocationEnabled(memberBasicInfo) &&
            !isFeatureTwoVisible(memberBasicInfo) &&
            !isFeatureFourAllowed(memberBasicInfo) &&
            !isFeatureTwoEnabled(memberBasicInfo) &&
            !isFitnessEnabled(memberBasicInfo) ||
            !BrandUtils.isVendorDevice(memberBasicInfo.brand)
    }

    fun refreshMemberInfo(memberRequest: MemberOriginInfo) {
        AppLog.i(
            TAG,
            "refreshMemberInfo memberRequest :${RsaEncryptor.encryptData(memberRequest.toString())}"
        )
        // In sell mode no battery request is made, so the loading text is not shown.
        if (!SellModeUtils.isSellModeEnabled(applicationContext())) {
            batteryLiveData.postValue(loadingText)
        }

        if (SellModeUtils.isSellModeEnabled(getApplication<Application>())) { // get member info to show
            loadLocalMemberInfo(memberRequest)
        } else {
            // On success the member is posted only after getSortedAndHidedData has reconciled the
            // card order. A null result is dropped without posting anything.
            getMemberInfo(memberRequest, object : MemberDetailRepository.BasicInfoCallback {
                override fun onSuccess(memberBasicInfo: MemberBasicInfo?) {
                    AppLog.i(
                        TAG,
                        "refreshMemberInfo ${RsaEncryptor.encryptData(memberBasicInfo.toString())}"
                    )
                    if (memberBasicInfo != null) {
                        getSortedAndHidedData(memberBasicInfo)
                    }
                }

                override fun onError(errorCode: Int) {
                    errorCodeLiveData.postValue(errorCode)
                }
            })
            // The battery and version requests start right away and do not wait for the member
            // info callback.
            requestBattery(memberRequest)
            updateLocalVersions()
        }
    }

    // get local data to show
    fun loadLocalMemberInfo(originInfo: MemberOriginInfo) {
        // select different member by userId
        memberInfoLiveData.postValue(
            when (originInfo.userId) {
                // The userId is compared against each fixed member in turn; an id that matches
                // none of them falls back to the father entry.
                MemberSellDataConfig.getFatherInfo().userId ->
                    MemberSellDataConfig.getFatherInfo()

                MemberSellDataConfig.getMotherInfo().userId ->
                    MemberSellDataConfig.getMotherInfo()

                MemberSellDataConfig.getWifeInfo().userId ->
                    MemberSellDataConfig.getWifeInfo()

                MemberSellDataConfig.getDaughterInfo().userId ->
                    MemberSellDataConfig.getDaughterInfo()

                else -> MemberSellDataConfig.getFatherInfo()
            }
        )
        updateLocalVersions()
    }

    fun requestFollowPermission(
        isRequestForChild: Boolean,
        isChildOfGuardian: Boolean,
        permissionType: Int,
        permissionValue: Int,
        originInfo: MemberOriginInfo,
        basicInfo: MemberBasicInfo
    ) {
        // Whether MemberDisplayUtils.isFlagSet reports permissionType in the current
        // subscribeContent decides the stricter result handling below.
        val deletePermission = MemberDisplayUtils.isFlagSet(
            basicInfo.subscribeContent,
            permissionType
        )
        val request = MemberPermissionRequest(
            originInfo.familyId,
            originInfo.userId,
            permissionType,
            permissionValue
        )
        requestCodeLiveData.postValue(0)
        // Any earlier request's coroutine is cancelled before this one is launched.
        followPermissionJob?.cancel()
        followPermissionJob = viewModelScope.launch(Dispatchers.IO) {
            repository.requestFollowPermission(
                isRequestForChild,
                isChildOfGuardian,
                request,
                object : MemberDetailRepository.PermissionCallback {
                    override fun onResult(result: Int?) {
                        // A null result posts nothing, so requestCodeLiveData keeps the 0 posted
                        // at the start.
                        result?.let { resultCode ->
                            if (deletePermission) {
                                // When the flag is set, the same-group code is reported and then
                                // falls through to be reported again as resultCode. Any other
                                // failure is reported as 6, and the method returns without
                                // reporting the raw code.
                                if (resultCode == ERROR_CODE_SAME_GROUP) {
                                    updateRequestCode(ERROR_CODE_SAME_GROUP)
                                } else if (!NetworkUtils.isRequestSuccess(resultCode)) {
                                    updateRequestCode(6)
                                    followPermissionJob?.cancel()
                                    return
                                }
                            }
                            updateRequestCode(resultCode)
                        }
                    }

                }
            )
        }
    }

    /**
     * With the default argument this also needs bit 0 of usableContent. countFeatures passes true
     * so that only the subscription bit 2 (value 4) and the brand decide.
     */
    fun isFeatureFourAllowed(
        memberBasicInfo: MemberBasicInfo,
        isUsableContentOne: Boolean = isUsableContentOne(memberBasicInfo)
    ): Boolean {
        val subscribeContent = memberBasicInfo.subscribeContent
        return subscribeContent != -1 &&
            ((subscribeContent and 4) != 0) &&
            isUsableContentOne &&
            BrandUtils.isVendorDevice(memberBasicInfo.brand)
    }

    fun sendUpdateRemind(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.appUpdate(AppUpdateRequest(userId))
            AppLog.d(TAG, "sendUpdateRemind $response")
        }
        AppLog.d(TAG, "sendUpdateRemind")
    }

    /**
     * Example: subscribeContent 5, a vendor brand and usableContent 0 give location 1, feature two
     * 0, feature four 0 (bit 0 of usableContent is clear) and fitness 0, for a total of 1.
     * countFeatures gives 2 for the same input.
     */
    fun countEnabledFeatures(basicInfo: MemberBasicInfo): Int {
        var count = 0
        if (isLocationEnabled(basicInfo)) {
            count++
        }
        // The default for isFeatureTwoEnabled is alwaysAllowed, so this branch counts whenever bit
        // 1 is subscribed, whatever usableContent holds.
        if (isFeatureTwoVisible(basicInfo) || isFeatureTwoEnabled(basicInfo)) {
            count++
        }
        if (isFeatureFourAllowed(basicInfo)) {
            count++
        }
        if (isFitnessEnabled(basicInfo)) {
            count++
        }
        return count
    }

    fun isFeatureTwoEnabled(
        memberBasicInfo: MemberBasicInfo,
        usableContent: Boolean = alwaysAllowed(memberBasicInfo)
    ): Boolean {
        val subscribeContent = memberBasicInfo.subscribeContent
        return subscribeContent != -1 &&
            ((subscribeContent and 2) != 0) &&
            (usableContent) &&
            BrandUtils.isVendorDevice(memberBasicInfo.brand)
    }

    fun countFeatures(basicInfo: MemberBasicInfo): Int {
        // Any brand that is not a vendor brand counts zero features before any bit is checked.
        if (!BrandUtils.isVendorDevice(basicInfo.brand)) return 0
        var count = 0
        if (isLocationEnabled(basicInfo)) {
            count++
        }
        if (isFeatureTwoVisible(basicInfo, true)) {
            count++
        }
        if (isFeatureFourAllowed(basicInfo, true)) {
            count++
        }
        if (isFitnessEnabled(basicInfo)) {
            count++
        }
        return count
    }

    /**
     * Card ids 1, 2, 3 and 6 stand for location, feature two, feature four and fitness. Each
     * unavailable card is taken off the stored hide list, and the pruned list is written back.
     */
    fun removeUnusableCardSorts(basicInfo: MemberBasicInfo) {
        val cardRemovedSorts = mutableListOf<Int>()
        if (!isLocationEnabled(basicInfo)) {
            cardRemovedSorts.add(1)
        }
        if (!isFeatureTwoVisible(basicInfo) && !isFeatureTwoEnabled(basicInfo)) {
            cardRemovedSorts.add(2)
        }
        if (!isFeatureFourAllowed(basicInfo)) {
            cardRemovedSorts.add(3)
        }
        if (!isFitnessEnabled(basicInfo)) {
            cardRemovedSorts.add(6)
        }
        val newSort = MemberCardSortManager.getHideList(basicInfo.userId)
        cardRemovedSorts.forEach {
            if (newSort.contains(it)) {
                // Only the first occurrence of each id is removed.
                newSort.remove(it)
            }
        }
        MemberCardSortManager.updateHideList(basicInfo.userId, newSort)
    }

    fun canUseContentTwo(memberBasicInfo: MemberBasicInfo): Boolean {
        AppLog.i(
            TAG,
            "memberBasicInfo " +
                "subscribeContent= ${memberBasicInfo.subscribeContent} " +
                "usableContent = ${memberBasicInfo.usableContent} "
        )
        // Tests bit 1 (value 2) of usableContent, and logs both masks on every call.
        return (memberBasicInfo.usableContent and (1 shl 1)) != 0
    }

    fun isFeatureTwoVisible(
        memberBasicInfo: MemberBasicInfo,
        usableContent: Boolean = canUseContentTwo(memberBasicInfo)
    ): Boolean {
        val subscribeContent = memberBasicInfo.subscribeContent
        // This needs bit 1 of usableContent by default, unlike isFeatureTwoEnabled, whose default
        // allows any usableContent.
        return subscribeContent != -1 && ((subscribeContent and 2) != 0) &&
            (usableContent) && BrandUtils.isVendorDevice(memberBasicInfo.brand)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun updateRequestCode(requestCode: Int) {
        AppLog.d(TAG, "updateRequestCode $requestCode")
        // A code equal to the current value is not posted again. When there is no value yet, the
        // code is always posted. The value seen here lags behind any postValue that the main
        // thread has not applied yet.
        requestCodeLiveData.value?.let {
            if (requestCode != it) {
                requestCodeLiveData.postValue(requestCode)
            }
        } ?: requestCodeLiveData.postValue(requestCode)
    }

    fun getGuardianUserInfo(familyId: String, userId: String) {
        // familyId.toLong() throws NumberFormatException when familyId is not a decimal number
        // string.
        getMemberInfo(
            MemberOriginInfo(familyId.toLong(), userId),
            object : MemberDetailRepository.BasicInfoCallback {
                override fun onSuccess(memberBasicInfo: MemberBasicInfo?) {
                    AppLog.i(
                        TAG,
                        "getGuardianUserInfo ${
                        RsaEncryptor.encryptData(
                            memberBasicInfo.toString()
                        )
                        }"
                    )
                    // A null result posts nothing; errors are only logged.
                    memberBasicInfo?.let { guardianInfoLiveData.postValue(memberBasicInfo) }
                }

                override fun onError(errorCode: Int) {
                    AppLog.i(TAG, "getGuardianUserInfo $errorCode")
                }
            }
        )
    }

    private fun updateLocalVersions() {
        // 上报版本信息
        viewModelScope.launch(Dispatchers.IO) {
            repository.uploadLocalVersion()
        }
    }

    fun getSelfMember(familyId: String) {
        viewModelScope.launch {
            // A null self member posts nothing. The guardian lookup runs only when both
            // guardianUserId and familyId are present.
            repository.getSelfMember(familyId)?.let {
                selfMemberLiveData.postValue(it)
                it.guardianUserId?.let { guardianUserId ->
                    viewModelScope.launch(Dispatchers.IO) {
                        it.familyId?.let { familyId ->
                            getGuardianUserInfo(familyId, guardianUserId)
                        }
                    }
                }
            }
        }
    }

    fun getSortedAndHidedData(info: MemberBasicInfo) {
        viewModelScope.launch {
            // The server query is awaited inside this coroutine, so the card order is settled
            // before the member is posted at the end.
            val contentOrderResponse = parseResponse(
                dataSortHideRepository.querySortedHideDataFromServerSynchronized(info.userId)
            )
            val contentOrderVO = contentOrderResponse?.data
            contentOrderResponse?.let {
                contentOrderVO?.let {
                    // This runs before the server-newer branch, which prunes again after taking
                    // the server's hiddenContent as the hide list.
                    removeUnusableCardSorts(info)
                    // server data is at least as new as the local data
                    if (it.uploadTime >= MemberCardSortManager.getUploadTime(info.userId)) {
                        // The server order and hidden list replace the local ones. The pruning
                        // that follows can then drop cards that this member cannot use.
                        MemberCardSortManager.updateSortedPosition(
                            info.userId,
                            it.displayContent
                        )
                        MemberCardSortManager.updateHideList(info.userId, it.hiddenContent)
                        removeUnusableCardSorts(info)
                    } else {
                        // The local data is newer, so it is pushed to the server in place of being
                        // overwritten.
                        val sortedList = MemberCardSortManager.readSortedPosition(info.userId)
                        val hiddenList = MemberCardSortManager.getHideList(info.userId)

                        dataSortHideRepository.updateSortedHideDataToServer(
                            info.userId,
                            sortedList,
                            hiddenList
                        )
                    }
                }
            }
            // Posted even when the response or its data is null, so the screen still gets the
            // member without any reconciliation.
            memberInfoLiveData.postValue(info)
        }
    }

    /**
     * Determines whether the current [memberBasicInfo] represents a child of the user.
     */
    fun isChildOfCurrentUser(memberBasicInfo: MemberBasicInfo): Boolean {
        // Compares the member's guardianUserId with the current value of userEmailLiveData. When
        // that value is null, only a null guardianUserId matches.
        return memberBasicInfo.isChild &&
            memberBasicInfo.guardianUserId == SingletonRepository.getInstance().userEmailLiveData
                .value
    }

    /**
     * Determines whether any of the first three subscription flags is missing in [basicInfo].
     */
    fun hasMissingSubscription(basicInfo: MemberBasicInfo): Boolean {
        // Example: 5 masked with 7 gives 5, which is not 7, so the result is true; only 7 (or any
        // mask with all three low bits set, such as -1) gives false.
        return (basicInfo.subscribeContent and 7) != 7
    }

    /**
     * Determines whether bit 6 is present in [basicInfo].
     */
    fun isContentSixtyUsable(basicInfo: MemberBasicInfo): Boolean {
        return (basicInfo.usableContent and (1 shl 6)) != 0
    }

    /**
     * Determines whether the 17th flag is present in [basicInfo].
     */
    fun hasUsableContent17(basicInfo: MemberBasicInfo): Boolean {
        return (basicInfo.usableContent and (1 shl 17)) != 0
    }

    /**
     * Determines whether the 15th flag is present in [basicInfo].
     */
    fun hasUsableContent15(basicInfo: MemberBasicInfo): Boolean {
        return (basicInfo.usableContent and (1 shl 15)) != 0
    }

    fun modifyUserInfo(
        memberOriginInfo: MemberOriginInfo,
        remarkName: String?,
        modifyPhone: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The phone change runs first and the remark change second, in the same coroutine.
            // Either one runs only when its argument is not null.
            if (modifyPhone != null) {
                val request = ModifyPhoneRequest(
                    memberOriginInfo.userId,
                    modifyPhone
                )
                modifyMemberPhone(request, isFollow = false)
            }
            if (remarkName != null) {
                val request = ModifyRemarkNameRequest(
                    memberOriginInfo.userId,
                    remarkName,
                    memberOriginInfo.familyId
                )
                modifyRemarkName(request)
            }
        }
    }

    fun isUsableContent5(memberBasicInfo: MemberBasicInfo): Boolean {
        // Masking with 1 shl 5 leaves either 0 or 32, so this is a test of bit 5.
        return ((memberBasicInfo.usableContent and (1 shl 5)) == 32)
    }

    fun removeMember(originInfo: MemberOriginInfo) {
        viewModelScope.launch {
            // The repository result is posted as is, with no local state changed here.
            val result = repository.removeMember(originInfo)
            removeMemberResultLiveData.postValue(result)
        }
    }

    fun isUsableContentOne(memberBasicInfo: MemberBasicInfo): Boolean {
        // Infix functions share one precedence and group left to right, so this reads as
        // (usableContent and 1) shl 0, which tests bit 0.
        return (memberBasicInfo.usableContent and 1 shl 0) != 0
    }

    fun sendShareDataInvite(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.shareDataInvite(ShareDataInviteRequest(userId))
            shareDataInviteLiveData.postValue(response)
        }
    }

    fun sendShareMoreDataInvite(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sends the same request and posts to the same LiveData as sendShareDataInvite, so an
            // observer cannot tell the two calls apart.
            val response = repository.shareDataInvite(ShareDataInviteRequest(userId))
            shareDataInviteLiveData.postValue(response)
        }
    }

    fun alwaysAllowed(memberBasicInfo: MemberBasicInfo): Boolean {
        // Ignores its argument. As the default of isFeatureTwoEnabled, it removes the
        // usableContent condition.
        return true
    }

    fun hasUsableContent8(memberBasicInfo: MemberBasicInfo): Boolean {
        // Tests bit 8 (0x100), one of the two bits that hasUsableFeature accepts.
        return (memberBasicInfo.usableContent and (1 shl 8)) != 0
    }

    fun loadSortConfig(userId: String) {
        // The previous list is replaced with the one from MemberCardSortManager and not merged.
        sortList = MemberCardSortManager.getHideList(userId)
    }

    /**
     * Whether the signed-in user is a guarded child, that is, the self member has a guardian.
     */
    fun isCurrentUserChild(): Boolean = !selfMemberLiveData.value?.guardianUserId.isNullOrEmpty()

    /**
     * Whether a permission request for [info] goes to a child's data (the first flag of
     * [requestFollowPermission]).
     */
    fun hasRequestedPermission(info: MemberBasicInfo): Boolean = info.isChild

    /**
     * The reminder is needed only while some of the first three data types are still not shared.
     */
    fun hasRemindedGuardian(info: MemberBasicInfo): Boolean = !hasMissingSubscription(info)

    /**
     * A member whose app lacks a feature can be reminded to upgrade when the member's phone is of a
     * supported brand.
     */
    fun canSendUpgradeRemind(info: MemberBasicInfo): Boolean = BrandUtils.isVendorDevice(info.brand)
}
