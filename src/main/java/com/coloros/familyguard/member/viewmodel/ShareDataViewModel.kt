/*
 * Holds the switches a member uses to share location, app usage, security and health data with
 * shareTarget, loads the current sharing state from the server and submits changes.
 * registerInstructions starts loadFollowList, which finds the follow entry whose observer is
 * shareTarget and decodes its subscribeContent into the four main switches through parseShareFlag,
 * and the health sub-switches through queryFitnessSubscribe and parseHealthFlag. shareInfo is the
 * snapshot last loaded or saved, and hasShareInfoChanged compares it with the live switches.
 * shareData encodes the switches into a share flag and a health flag and sends them; on code 0 it
 * notifies other components, and on 599 or 6008010 it may restore the switches from the snapshot
 * taken before sending. shareTarget must be set before loading or sharing, since most lookups
 * match against its userId.
 */
package com.coloros.familyguard.member.viewmodel

import android.app.Application
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.FollowPermission
import app.preferences.PreferenceKeys
import app.util.RsaEncryptor
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.familyguard.health.bean.FitnessSubscribeQueryRequest
import com.coloros.familyguard.health.data.HealthRepo
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.instruction.repository.InstructionRepository
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.AppUpdateRequest
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.bean.ShareDataInfo
import com.coloros.melrelio.member.bean.ShareDataRequest
import com.coloros.familyguard.member.repository.MemberDetailRepository
import com.coloros.melrelio.member.utils.UsableContentHelper
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import dagger.hilt.android.EntryPointAccessors
import stat.StatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Repositories come in through the constructor; the instruction listener is registered only by
 * registerInstructions and shareData, and onCleared detaches it.
 */
class ShareDataViewModel(
    application: Application,
    val memberDetailRepository: MemberDetailRepository,
    val healthRepo: HealthRepo
) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ShareDataViewModel"
    }

    val selfMember = MutableLiveData<FamilyMemberOV>()
    /**
     * Set in loadSelfMember from a lookup of shareTarget's userId; null when there is no target or
     * the lookup finds nobody.
     */
    val targetMember = MutableLiveData<FamilyMemberOV?>()

    val basicInfo = MutableLiveData<MemberBasicInfo>()
    /**
     * Posted as the negation of areAllConditionsMet when the target is the self member's guardian;
     * while it is true, isPermissionGranted returns true.
     */
    val consentRequired = MutableLiveData(false)
    val loading = MutableLiveData(false)
    val locationSwitch = MutableLiveData(true)
    val appSwitch = MutableLiveData(true)
    /**
     * Property initializers run in declaration order, so consentRequired above is already set when
     * isPermissionGranted reads it here; declared below, it would still be null at this point.
     */
    val securitySwitch = MutableLiveData(isPermissionGranted())
    val healthSwitch = MutableLiveData(false)
    /**
     * Health sub-switches, encoded by getHealthFlag as 1, 2, 4, 8, 16 and 32 in this order.
     */
    val readDailyActivity = MutableLiveData(false)
    val readSleepData = MutableLiveData(false)
    val readHeartRate = MutableLiveData(false)
    val readBloodOxygen = MutableLiveData(false)
    val readPressure = MutableLiveData(false)
    val readExtraData = MutableLiveData(false)
    private val numberData = MutableLiveData<Int>()

    /**
     * Server result code of the last shareData call, posted after the code has been handled.
     */
    val shareResult = MutableLiveData<Int>()
    /**
     * Becomes true when a follow entry for the target is found or a share succeeds.
     */
    val followEnabled = MutableLiveData(false)
    /**
     * Posted false when the target's follow entry is found and true once parseHealthFlag has
     * posted the health switches.
     */
    val followLoading = MutableLiveData<Boolean>()

    private val instructionRepository = InstructionRepository()

    /**
     * The member receiving the shared data; loads and shares do nothing useful for it while it is
     * null.
     */
    var shareTarget: MemberOriginInfo? = null

    /**
     * When set, a share that succeeds without guardian consent marks this instruction through
     * updateInstructionStatus.
     */
    var instructionId: String? = null

    /**
     * Copy of shareInfo taken as shareData starts, so a rejected share can put the switches back.
     */
    private var pendingShareInfo: ShareDataInfo? = null

    /**
     * Set to true only in the shareData success branch that needs no guardian consent.
     */
    var shareSucceeded: Boolean = false

    var sharing: Boolean = false

    /**
     * Written on Main by parseShareFlag and read in loadSelfMember; once true, loadSelfMember no
     * longer overwrites securitySwitch with the permission default, so the state read from the
     * server is kept.
     */
    @Volatile
    private var flagParsed: Boolean = false

    /**
     * Resolved from the Hilt entry point on first use, not at construction.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        val repositoryProvider = EntryPointAccessors.fromApplication(
            getApplication(), RepositoryProvider::class.java
        )
        repositoryProvider.repository
    }

    /**
     * On any instruction it is registered for, it detaches itself from four codes and reloads the
     * follow list; 302208 stays registered until onCleared.
     */
    private val instructionListener = object : InstructionHandler() {
        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            InstructionManager.removeListener(163213, this)
            InstructionManager.removeListener(162208, this)
            InstructionManager.removeListener(161207, this)
            InstructionManager.removeListener(161209, this)
            loadFollowList()
            return InstructionResult(false, -1)
        }
    }


    /**
     * Null until the first build, so hasShareInfoChanged returns true before any load (null
     * differs from a built value).
     */
    private var shareInfo: ShareDataInfo? = null
    /**
     * Last basic info received in loadShareTargetBaseInfo; areAllConditionsMet reads it for the
     * process-limit check.
     */
    var memberBasicInfo: MemberBasicInfo? = null
    /**
     * Removes all five codes this class ever registers, so the listener does not outlive the view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        InstructionManager.removeListener(163213, instructionListener)
        InstructionManager.removeListener(162208, instructionListener)
        InstructionManager.removeListener(161207, instructionListener)
        InstructionManager.removeListener(161209, instructionListener)
        InstructionManager.removeListener(302208, instructionListener)
    }

    /**
     * Reads the four main switches, with a null value counting as false. With reverse set, the
     * branch whose LiveData object is switchLiveData takes the value of switch instead, so the
     * result holds one switch changed before its LiveData does; a null or unknown switchLiveData
     * overrides nothing.
     */
    fun buildShareDataInfo(reverse: Boolean = false, switch: Boolean = false, switchLiveData: MutableLiveData<Boolean>? = null): ShareDataInfo {
        var locationSwitchValue = locationSwitch.value == true
        var appSwitchValue = appSwitch.value == true
        var securitySwitchValue = securitySwitch.value == true
        var healthSwitchValue = healthSwitch.value == true

        if (reverse) {
            when (switchLiveData) {
                locationSwitch -> locationSwitchValue = switch
                appSwitch -> appSwitchValue = switch
                securitySwitch -> securitySwitchValue = switch
                healthSwitch -> healthSwitchValue = switch
            }
        }
        AppLog.i2(TAG, "getShareDataInfo $reverse $switch")
        return ShareDataInfo(
            locationSwitchValue,
            appSwitchValue,
            securitySwitchValue,
            healthSwitchValue
        )
    }

    /**
     * Bit layout: location 1, app 2, security 4, health 8. Example: location and security on, app
     * and health off gives 1 or 4 = 5. parseShareFlag decodes the same layout.
     */
    fun buildShareFlag(reverse: Boolean = false, switch: Boolean = false, switchLiveData: MutableLiveData<Boolean>? = null): Int {
        var flag = 0
        val shareDataInfo = buildShareDataInfo(reverse, switch, switchLiveData)

        if (shareDataInfo.locationSwitch) {
            flag = flag or 1
        }
        if (shareDataInfo.appSwitch) {
            flag = flag or 2
        }
        if (shareDataInfo.securitySwitch) {
            flag = flag or 4
        }
        if (shareDataInfo.healthSwitch) {
            flag = flag or 8
        }
        return flag
    }

    /**
     * Returns without a request when userId is null; familyId.toLong() throws if familyId is not
     * numeric. Only when isTarget is true does the callback post consentRequired and basicInfo;
     * otherwise it just stores memberBasicInfo.
     */
    fun loadShareTargetBaseInfo(familyId: String, userId: String?, isTarget: Boolean) {
        AppLog.d(
            TAG,
            "getShareTargetBaseInfo familyId : $familyId userId : $userId isShareTargetGuardian : $isTarget"
        )
        if (userId == null) {
            return
        }
        getMemberInfo(MemberOriginInfo(familyId.toLong(), userId), object : MemberDetailRepository.BasicInfoCallback {
            override fun onSuccess(info: MemberBasicInfo?) {
                AppLog.i2(TAG, "getShareTargetBaseInfo ${RsaEncryptor.encryptData(info.toString())}")
                info?.let {
                    memberBasicInfo = it
                    if (isTarget) {
                        // areAllConditionsMet reads memberBasicInfo, assigned just above, so these
                        // two lines must stay in this order.
                        consentRequired.postValue(!areAllConditionsMet())
                        basicInfo.postValue(it)
                    }
                }
            }

            override fun onError(errorCode: Int) {
                AppLog.i2(TAG, "getGuardianUserInfo $errorCode")
            }
        })
    }

    /**
     * Runs the request on Default; the callbacks may run off the main thread, which is why they
     * use postValue.
     */
    fun getMemberInfo(memberRequest: MemberOriginInfo, callback: MemberDetailRepository.BasicInfoCallback) {
        viewModelScope.launch(Dispatchers.Default) {
            memberDetailRepository.getMemberBasicInfo(memberRequest, callback)
        }
    }

    /**
     * Runs on Main. Fetches the self member keyed by the last login time and sets targetMember
     * directly. If the self member's guardian is the target, it refreshes the security default
     * (unless server flags were parsed), takes a snapshot and loads the guardian's info as target;
     * otherwise it loads the target's info with isTarget false, so consentRequired and basicInfo
     * are not posted.
     */
    fun loadSelfMember() {
        viewModelScope.launch {
            var memberVO: FamilyMemberOV? = null
            memberVO = memberDetailRepository.getSelfMember(SingletonRepository.getInstance().lastLoginTime.value.toString())
            targetMember.value = shareTarget?.userId?.let { memberDetailRepository.getMember(it) }
            AppLog.d(TAG, "targetMember : ${targetMember.getValue()}")

            if (memberVO != null) {
                // postValue is delivered later, so the log on the next line may still show the
                // previous value.
                selfMember.postValue(memberVO)
                AppLog.d(TAG, "selfMember : ${selfMember.getValue()}")
                if (memberVO.guardianUserId != null) {
                    val savedMember = memberVO
                    viewModelScope.launch(Dispatchers.Default) {
                        if (shareTarget?.userId == savedMember.guardianUserId) {
                            withContext(Dispatchers.Main) {
                                if (!flagParsed) {
                                    securitySwitch.value = isPermissionGranted()
                                }
                                shareInfo = buildShareDataInfo()
                            }
                            savedMember.familyId?.let { loadShareTargetBaseInfo(it, savedMember.guardianUserId, true) }
                        } else {
                            savedMember.familyId?.let { loadShareTargetBaseInfo(it, shareTarget?.userId, false) }
                        }
                    }
                } else {
                    memberVO.familyId?.let { loadShareTargetBaseInfo(it, shareTarget?.userId, false) }
                }
            }
        }
    }

    /**
     * A failed response only clears loading. Null data resets every switch to its default on Main;
     * an empty list just takes a snapshot; otherwise each entry whose observer is the target is
     * decoded. loading is cleared on every path.
     */
    private fun loadFollowList() {
        viewModelScope.launch(Dispatchers.Default) {
            val res = memberDetailRepository.getFollowContentList()
            if (res.isSuccessful.not()) {
                loading.postValue(false)
                return@launch
            }
            val data: List<ListdFollowContentResponse>? =
                res.body()?.data
            if (data == null) {
                withContext(Dispatchers.Main) {
                    followEnabled.value = false
                    locationSwitch.value = true
                    appSwitch.value = true
                    securitySwitch.value = isPermissionGranted()
                    healthSwitch.value = false
                    readDailyActivity.value = false
                    readSleepData.value = false
                    readHeartRate.value = false
                    readBloodOxygen.value = false
                    readPressure.value = false
                    readExtraData.value = false
                    shareInfo = buildShareDataInfo()
                }
            } else {
                // An empty list keeps whatever the switches currently hold as the snapshot.
                if (data.isEmpty()) {
                    shareInfo = buildShareDataInfo()
                } else {
                    // If no entry matches the target, followEnabled and shareInfo are left
                    // unchanged.
                    data.forEach { followContent ->
                        if (followContent.observerUserId == shareTarget?.userId) {
                            followEnabled.postValue(true)
                            followLoading.postValue(false)
                            // parseShareFlag is suspend and switches to Main, so the main switches
                            // are set before the next line runs.
                            parseShareFlag(followContent.subscribeContent)
                            // Infix and binds tighter than ==, so this tests the health bit 8;
                            // queryFitnessSubscribe then updates the health switches in its own
                            // coroutine, later than this snapshot.
                            if (followContent.subscribeContent and 8 == 8) {
                                queryFitnessSubscribe(followContent.observerUserId)
                            }
                            shareInfo = buildShareDataInfo()
                        }
                    }
                }
            }
            loading.postValue(false)
        }
    }

    /**
     * Shows loading, loads the current state and listens for three codes; any of them triggers a
     * reload through the listener.
     */
    fun registerInstructions() {
        loading.postValue(true)
        loadFollowList()

        InstructionManager.addListener(162208, instructionListener)
        InstructionManager.addListener(161207, instructionListener)
        InstructionManager.addListener(302208, instructionListener)
    }

    /**
     * Uses the argument, or else the cached info only when it belongs to shareTarget; bit 15 of
     * usableContent decides. Example: usableContent 0x8000 gives true, and no info gives false.
     */
    fun isSupportEnableProcessLimit(basicInfo: MemberBasicInfo? = null): Boolean {
        AppLog.d(TAG, "isSupportEnableProcessLimit: ${basicInfo == null}")
        var targetBasicInfo = basicInfo
        if (targetBasicInfo == null) {
            memberDetailRepository.cachedBasicInfo?.let {
                if (it.userId == shareTarget?.userId) {
                    targetBasicInfo = it
                }
            }
        }
        return targetBasicInfo?.let {
            (it.usableContent shr 15 and 1) == 1 // 进程管控特性开关
        } ?: false
    }

    /**
     * True when bit 9 or bit 8 is set; example: usableContent 256 (bit 8 only) gives true.
     */
    fun isSupportLocationOrAppLimit(basicInfo: MemberBasicInfo): Boolean {
        return ((basicInfo.usableContent shr 9) and 1) == 1 ||
            ((basicInfo.usableContent shr 8) and 1) == 1
    }

    /**
     * While consentRequired is true this returns true without asking UsableContentHelper.
     */
    fun isPermissionGranted(): Boolean {
        if (consentRequired.value == true) {
            return true
        }
        return UsableContentHelper.isSecurityGuardSupported(applicationContext())
    }

    /**
     * False when there is no guardian or the guardian is the target. Otherwise it blocks the
     * calling thread for up to two seconds while the guardian is looked up on Default; on timeout
     * member stays null and the result is false.
     */
    fun needGuardianConsent(): Boolean {
        val guardianUserId = selfMember.value?.guardianUserId
        if (guardianUserId.isNullOrEmpty()) {
            return false
        }
        if (guardianUserId == shareTarget?.userId) {
            return false
        }
        val countDownLatch = CountDownLatch(1)
        var member: FamilyMemberOV? = null

        viewModelScope.launch(Dispatchers.Default) {
            member = memberDetailRepository.getMember(guardianUserId)
            countDownLatch.countDown()
        }
        countDownLatch.await(2, TimeUnit.SECONDS)
        return member?.isInFamily() == true
    }

    /**
     * listOf evaluates all four checks before all(), so every result is logged even when an early
     * one is false. Example: an OS below 13.1 makes the result false whatever the ages are.
     */
    fun areAllConditionsMet(): Boolean {
        val checks = listOf(
            OsUtils.isAboveOs131(), // 系统版本
            isChildOrTeen(selfMember.value?.classifyByAge), // 孩子年龄段
            isAdultClassify(targetMember.value?.classifyByAge), // 成人年龄段
            isSupportEnableProcessLimit(memberBasicInfo) // 是否支持进程管控特性
        )
        AppLog.d(TAG, "areAllConditionsMet: " + checks.joinToString(", "))
        return checks.all { it }
    }

    fun isChildOrTeen(classifyByAge: String?): Boolean {
        return classifyByAge == "CHILD" || classifyByAge == "TEEN"
    }

    fun isAdultClassify(classifyByAge: String?): Boolean {
        return classifyByAge == "ADULT"
    }

    /**
     * Does nothing when shareTarget is null. The request carries the flag with the optional
     * one-switch override, while the health flag comes from the current sub-switches.
     */
    fun shareData(reverse: Boolean = false, switch: Boolean = false, switchLiveData: MutableLiveData<Boolean>? = null) {
        AppLog.d(
            TAG,
            "shareData shareTargetId: ${RsaEncryptor.encryptData(shareTarget?.userId)} getShareFlag: ${buildShareFlag()} getHealthFlag: ${getHealthFlag()}"
        )
        pendingShareInfo = shareInfo
        shareTarget?.let {
            viewModelScope.launch(Dispatchers.Default) {
                var res = memberDetailRepository.shareData(
                    ShareDataRequest(
                        it.userId,
                        buildShareFlag(reverse, switch, switchLiveData),
                        getHealthFlag()
                    )
                )
                when (res) {
                    0 -> {
                        // After success, the snapshot and the reported flag both come from the
                        // live switches.
                        shareInfo = buildShareDataInfo()
                        StatUtil.reportPermission(
                            applicationContext(),
                            "event_followed_permission",
                            buildShareFlag()
                        )
                        FollowPermissionManager.sendCheckFollowPermission(
                            BaseApplication.appContext,
                            11
                        )
                        SystemLimitManager.sendCheckSystemLimit(3)
                        SystemLimitManager.sendSyncScreenTimeShareStatus()
                        followEnabled.postValue(true)
                        // needGuardianConsent blocks for up to two seconds, which this Default
                        // coroutine can absorb.
                        if (needGuardianConsent()) {
                            // Guardian consent is needed: listen for the consent instructions instead
                            InstructionManager.removeListener(162208, instructionListener)
                            InstructionManager.removeListener(161207, instructionListener)
                            // Instead, the listener waits for the two consent codes, and their
                            // arrival reloads the follow list.
                            InstructionManager.addListener(163213, instructionListener)
                            InstructionManager.addListener(161209, instructionListener)
                        } else {
                            shareSucceeded = true
                            instructionId?.let { updateInstructionStatus(it) }
                            // Update the data sharing history
                            getDataStore().saveData(
                                longPreferencesKey(PreferenceKeys.instance.shareDataHistoryKey.name + ":" + it.userId),
                                System.currentTimeMillis()
                            )
                            checkHealthDataPermission()
                        }
                    }
                    599, 6008010 -> {
                        // Only when a follow entry already existed are the switches put back from
                        // the pre-send snapshot; otherwise they keep the rejected values.
                        if (followEnabled.value == true) {
                            pendingShareInfo?.let {
                                applyShareInfo(it)
                            }
                        }
                    }
                }
                // Posted for every code, including those no branch handles.
                shareResult.postValue(res)
            }
        }
    }

    /**
     * Uses postValue, so it can be called from background coroutines; the health sub-switches are
     * not touched.
     */
    fun applyShareInfo(info: ShareDataInfo) {
        locationSwitch.postValue(info.locationSwitch)
        appSwitch.postValue(info.appSwitch)
        securitySwitch.postValue(info.securitySwitch)
        healthSwitch.postValue(info.healthSwitch)
    }

    fun isSystemLimitAllowed(): Boolean {
        return areAllConditionsMet() && SystemLimitSettingUtils.isSystemLimitEnabled(applicationContext())
    }

    /**
     * Returns the raw Retrofit response; checking success is left to the caller.
     */
    suspend fun unfreezeSystemLimit(userId: String): Response<BaseResponse<Int>> {
        return SystemLimitManager.systemLimitRepository.unfreezeLimit(SystemLimitUnfreezeRequestBean(userId))
    }

    /**
     * A reminder (sendUpdateRemind) can be sent to a member the server knows, that is one with a
     * user id.
     */
    fun canRequestShare(member: MemberBasicInfo): Boolean = member.userId.isNotEmpty()

    /**
     * The result is only logged; nothing is posted to the UI.
     */
    fun sendUpdateRemind(userId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val res = memberDetailRepository.appUpdate(AppUpdateRequest(userId))
            AppLog.d(TAG, "sendUpdateRemind $res")
        }
    }

    /**
     * Unlike isSupportLocationOrAppLimit, only bit 8 counts here.
     */
    fun isSupportAppLimit(memberBasicInfo: MemberBasicInfo): Boolean {
        return ((memberBasicInfo.usableContent shr 8) and 1) == 1
    }

    /**
     * Sends status 6 for the instruction on Default without waiting for the result.
     */
    fun updateInstructionStatus(instructionId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            instructionRepository.updateInstructionStatus(
                instructionId,
                6
            )
        }
    }

    /**
     * setValue must run on the main thread, hence withContext(Main). Example: flag 9 turns
     * location and health on and app and security off. flagParsed is set before the snapshot is
     * taken.
     */
    suspend fun parseShareFlag(flag: Int) {
        withContext(Dispatchers.Main) {
            AppLog.d(TAG, "parseShareFlag  flag $flag")
            locationSwitch.setValue(flag and 1 == 1)
            appSwitch.setValue(flag and 2 == 2)
            securitySwitch.setValue(flag and 4 == 4)
            healthSwitch.setValue(flag and 8 == 8)
            flagParsed = true
            shareInfo = buildShareDataInfo()
            AppLog.d(TAG, "parseShareFlag $flag")
        }
    }

    /**
     * Example: daily activity and heart rate on gives 1 or 4 = 5; parseHealthFlag decodes the same
     * layout.
     */
    fun getHealthFlag(): Int {
        var healthFlag = 0
        if (readDailyActivity.value == true) {
            healthFlag = healthFlag or 1
        }

        if (readSleepData.value == true) {
            healthFlag = healthFlag or 2
        }

        if (readHeartRate.value == true) {
            healthFlag = healthFlag or 4
        }

        if (readBloodOxygen.value == true) {
            healthFlag = healthFlag or 8
        }

        if (readPressure.value == true) {
            healthFlag = healthFlag or 16
        }

        if (readExtraData.value == true) {
            healthFlag = healthFlag or 32
        }
        return healthFlag
    }

    /**
     * readExtraData (flag 32) has no name here, so the list covers five of the six sub-switches.
     */
    fun getHealthPermissionList(): List<String> {
        val list = ArrayList<String>()
        if (readDailyActivity.value == true) {
            list.add("READ_DAILY_ACTIVITY")
        }

        if (readSleepData.value == true) {
            list.add("READ_SLEEP_DATA")
        }

        if (readHeartRate.value == true) {
            list.add("READ_HEART_RATE")
        }

        if (readBloodOxygen.value == true) {
            list.add("READ_BLOOD_OXYGEN_DATA")
        }

        if (readPressure.value == true) {
            list.add("READ_PRESSURE")
        }
        return list
    }

    /**
     * Compares the snapshot with a fresh build through equals; only the four main switches take
     * part.
     */
    fun hasShareInfoChanged(): Boolean {
        return shareInfo != buildShareDataInfo()
    }

    /**
     * ORs fitnessSubscribe across all entries with health bit 8 set. When neither heart rate (4)
     * nor extra data (32) results, the home health permission count is reset to 0 in the store and
     * the shared LiveData. Example: entries with 1 and 4 give 5, so no reset; null data gives 0
     * and a reset. The combined flag is posted in every case.
     */
    private fun checkHealthDataPermission() {
        viewModelScope.launch(Dispatchers.Default) {
            val res = memberDetailRepository.getFollowContentListFallback()
            var healthFlag = 0
            val data = res.parseResponse()?.data
            data?.filter {
                it.subscribeContent and 8 == 8
            }?.forEach {
                healthFlag = healthFlag or it.fitnessSubscribe
            }
            if (healthFlag and 32 != 32 && healthFlag and 4 != 4) { // 未共享心率和扩展健康数据时，重置首页健康数据权限计数
                getDataStore().saveData(PreferenceKeys.instance.homeHealthDataPermissionCountKey, 0)
                GlobalDataRepository.instance.count.postValue(0)
            }
            GlobalDataRepository.instance.postChange(healthFlag)
        }
    }

    /**
     * The usage record is skipped when the lazy repository is null; the permission is inserted in
     * either case.
     */
    private fun insertFollowPermission(followPermission: FollowPermission) {
        viewModelScope.launch(Dispatchers.Default) {
            usagePermissionCheck?.saveUsage(getApplication(), followPermission.familyId, followPermission.vaid, followPermission.observerUserId, followPermission.followContent)
            FollowPermissionManager.insertPermission(followPermission)
        }
    }

    /**
     * The health switches change only when the response carries data; the snapshot covers only the
     * main switches, so the posted health values do not change it.
     */
    fun queryFitnessSubscribe(observerUserId: String) {
        AppLog.d(TAG, "queryFitnessSubscribe")
        viewModelScope.launch(Dispatchers.Default) {
            val response = healthRepo.queryFitnessSubscribe(FitnessSubscribeQueryRequest(observerUserId))
            response.data?.let {
                parseHealthFlag(it.fitnessSubscribe)
                shareInfo = buildShareDataInfo()
            }
        }
    }

    /**
     * Uses postValue, so it can run on Default as queryFitnessSubscribe does; the bit layout
     * matches getHealthFlag, and followLoading is posted true afterwards.
     */
    fun parseHealthFlag(flag: Int) {
        AppLog.d(TAG, "parseHealthFlag  flag $flag")
        readDailyActivity.postValue(flag and 1 == 1)
        readSleepData.postValue(flag and 2 == 2)
        readHeartRate.postValue(flag and 4 == 4)
        readBloodOxygen.postValue(flag and 8 == 8)
        readPressure.postValue(flag and 16 == 16)
        readExtraData.postValue(flag and 32 == 32)
        followLoading.postValue(true)
    }
}
