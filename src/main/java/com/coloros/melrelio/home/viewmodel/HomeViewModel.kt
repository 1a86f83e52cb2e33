/*
 * Drives the home screen: it follows the selected family id from the data store, shows cached home
 * data first and then network home data, and turns members, tips, banners, albums, calendar events
 * and a health prompt into one ordered card list posted to homeCardsLiveData. Nearly every path
 * ends in reconstructDataAndInvalidate, which rebuilds the list from the current item fields, so
 * assigning a field alone changes nothing on screen until that call runs. Observers attached
 * forever to shared repositories (albums, the health prompt counter, health share changes, family
 * members) feed the same rebuild, and onCleared detaches them. Sell mode replaces the network
 * family with fixed demo members and may rebuild the preset albums once.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.familyguard.home.viewmodel.MemberJoinComparator
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceKeys
import app.recycler.BindableItem
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.db.Album
import com.coloros.melrelio.album.home.HomeAlbumAdapter
import com.coloros.melrelio.album.home.HomeAlbumRepo
import com.coloros.familyguard.album.repository.AlbumMemberApi
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.observeLong
import com.coloros.melrelio.common.extension.observeString
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.home.MemberInfo
import com.coloros.melrelio.home.banner.BannerCard
import com.coloros.melrelio.home.HomeEmptyItem
import com.coloros.melrelio.home.HealthDataPermissionTipsItem
import com.coloros.melrelio.home.HomeFamilyNameItem
import com.coloros.melrelio.home.HomeTipsScrollItem
import com.coloros.melrelio.home.HomeMembersItem
import com.coloros.melrelio.home.HomeQuestionnaireItem
import com.coloros.melrelio.home.net.response.HomeDataResponse
import com.coloros.melrelio.home.net.response.ValidDetailResponse
import com.coloros.familyguard.home.repository.HomeRepo
import com.coloros.melrelio.invite.IInviteByAccountHandler
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.familyguard.push.net.PushRepo
import com.coloros.melrelio.utils.DemoFamilyData
import com.coloros.ocalendar.CalendarManager
import com.coloros.ocalendar.homeitem.repository.HomeCalendarItemRepository
import com.coloros.timemanagement.util.UsageRepository2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutionException

/**
 * View model of the home page: loads the family data and builds the list of home cards.
 */
class HomeViewModel(
    application: Application,
    val calendarManager: CalendarManager,
    val homeRepo: HomeRepo,
    private val memberRepo: AccountDataSource,
    val calendarItemRepo: HomeCalendarItemRepository,
    private val albumRepo: HomeAlbumRepo,
    override val managerRepo: ManagerRepo,
    private val imageListRepo: AlbumMemberApi,
    val pushRepo: PushRepo
) : AndroidViewModel(application), IInviteByAccountHandler {

    var isFirstLoad = true
    val familyNameLiveData = MutableLiveData("")

    // Cards shown on the home page
    val homeCardsLiveData =
        MutableLiveData<List<BindableItem<out Any>>>(arrayListOf(HomeFamilyNameItem("")))
    /**
     * True while getHomePageData runs; memberObserver does not refresh for member changes while it
     * is set, and queryEvents receives it. Every exit of that coroutine resets it.
     */
    private var homeDataLoading = false

    // Family name item
    private var familyNameItem = HomeFamilyNameItem("")

    /**
     * Questionnaire card, shown at index 1 whenever no permission tips card exists;
     * setHealthTipVisible adds and removes exactly this instance.
     */
    private var healthDataItem = HomeQuestionnaireItem("")
    /**
     * Holds the running sale calendar job so createCalendarDataForSale starts at most one at a
     * time.
     */
    private var calendarSaleJob: Job? = null

    // First item of the card list
    private var emptyItem = HomeEmptyItem("")

    // Members item
    private var homeMembersItem = HomeMembersItem(emptyList(), this)
    /**
     * Taken from the login user's entry in processHomeData, and forced to true by loadDemoFamily.
     */
    var selfIsManager = false
        private set
    private var healthShareHasShow = false
    val notificationCountLiveData = NotificationManager.newNotificationType

    val isCalendarEnableLiveData = calendarManager.refreshingState
    val permissionCount = MutableLiveData<Int>(0)

    var isNotifyEnable = false
    val homeLoadingLiveData = MutableLiveData<Boolean>(true)
    var familyMemberLiveData: LiveData<List<FamilyMemberOV>>? = null

    /**
     * Every in-family member including the login user, in display order; read by the avatar
     * lookup, the child check and membersChanged.
     */
    private var memberInfos = listOf<MemberInfo>()
    /**
     * Set only through updateSelectedFamilyId from the data store collector; a null value means no
     * family has been seen yet.
     */
    private val selectedFamilyIdLiveData = MutableLiveData<Long>()

    // Banner item
    private var homeBannerItem = BannerCard(emptyList())

    // Album item
    private var homeAlbumItem = HomeAlbumAdapter(emptyList(), true, viewModelScope)

    // Tips scroll item
    private var homeTipsScrollItem = HomeTipsScrollItem(emptyList())
    /**
     * Permission tips card built by getHealthData; when set it takes the questionnaire's place in
     * the card list.
     */
    private var homeHealthDataItem: HealthDataPermissionTipsItem? = null
    var isAutoRefresh = true
    private var isFirstTimeUseApp = false

    // Set once the sell mode albums have been checked for rebuilding
    @Volatile
    private var albumAutoBuildChecked = false

    /**
     * Reacts to the prompt counter. At 5 or more it removes the questionnaire card when a tips
     * card exists and stops; below 5 it reloads the health prompt only when the cached family has
     * at least three members. getHealthData posts count + 1, which runs this observer again.
     */
    private val showCountObserver = Observer<Int> { count ->
        AppLog.d(TAG, "showCountObserver $count")
        viewModelScope.launch {
            if (count >= 5) {
                if (homeHealthDataItem != null) {
                    setHealthTipVisible(false)
                }
                return@launch
            }
            if (countFamilyMembers() >= 3) {
                getHealthData()
            }
        }
    }

    /**
     * Every album list change replaces the album card with a non-loading adapter and rebuilds the
     * cards.
     */
    private val albumInfoObserver = Observer<List<Album>> {
        AppLog.i(TAG, "albumInfoObserver ${it.size}")
        homeAlbumItem = HomeAlbumAdapter(it, false, viewModelScope)
        reconstructDataAndInvalidate()
    }
    var isFirst = false
    private val clientGuardiansLiveData = MutableLiveData<List<ValidDetailResponse.GuardianValid>>()
    private val guardianObserversLiveData = MutableLiveData<List<ValidDetailResponse.GuardianValid>>()
    private val guardianClientsLiveData = MutableLiveData<List<ValidDetailResponse.GuardianValid>>()
    val albumRebuiltLiveData = MutableLiveData(false)
    var isChildModeLiveData = MutableLiveData<Boolean>()
        private set
    /**
     * Any value other than -1 clears healthShareHasShow so the next shown prompt counts again,
     * then reloads the prompt and rebuilds. It runs on IO, which is allowed because the rebuild
     * only uses postValue.
     */
    private val healthShareChangObserver: Observer<GlobalDataRepository.IntCompareData> = Observer { changes ->
        if (changes.newValue != -1) {
            viewModelScope.launch(Dispatchers.IO) {
                healthShareHasShow = false
                getHealthData()
                reconstructDataAndInvalidate()
            }
        }
    }

    companion object {
        private const val TAG = "HomeViewModel"
        /**
         * 5 * 60 * 1000 = 300000 ms, the minimum gap between two member location queries.
         */
        private const val REFRESHING_WATERFALL_INTERVAL = 5 * 60 * 1000L
    }

    /**
     * Kotlin reads the condition as (not loading AND some in-family members AND they changed) OR
     * (some manager is not among the shown managers). So a new manager triggers a refresh even
     * while home data is loading. Example: shown managers {a}, incoming managers {a, b} gives a
     * refresh.
     */
    private val memberObserver = Observer<List<FamilyMemberOV>> { members ->
        val existingIds = memberInfos.map { it.memberId }.toSet()
        val inFamilyMembers = members.filter { it.isInFamily() }
        val manage = members.filter { it.isManager }
        val existingManageIds = memberInfos.filter { it.isManager }.map { it.memberId }.toSet()
        if (!homeDataLoading && (inFamilyMembers.isNotEmpty()) && (inFamilyMembers.membersChanged(existingIds))
            || !manage.allMembersIn(existingManageIds)
        ) {
            refreshCurrentFamily()
        }
    }

    /**
     * Setup order matters: the family id collector starts first, an initial card list is posted,
     * the stored prompt count is copied into the shared counter, and only then are the forever
     * observers attached.
     */
    init {
        calendarManager.syncStatus.value = 1
        viewModelScope.launch {
            // Each stored family id that differs from the current one refreshes that family; the
            // first value always differs because the LiveData starts empty.
            getDataStore().observeLong(PreferenceKeys.familyIdKey)
                .collect { familyId ->
                    if (updateSelectedFamilyId(familyId)) {
                        refreshCurrentFamily()
                    }
                }
        }

        this.reconstructDataAndInvalidate()

        this.isFirstTimeUseApp =
            getDataStore().readBooleanSyncOrDefault(
                PreferenceKeys.firstEnterInCurrentFamilyKey,
                true
            )

        AppLog.d(TAG, "isFirstTimeUseApp: ${this.isFirstTimeUseApp}")

        // init count
        val count = getDataStore()
            .readIntSync(PreferenceKeys.homeHealthDataPermissionCountKey, 0)
        // Seeding the counter before observing it lets showCountObserver start from the persisted
        // count and not from an empty value.
        GlobalDataRepository.instance.count.value = count
        // Observe the album change
        albumRepo.getAlbums().observeForever(albumInfoObserver)
        GlobalDataRepository.instance.count.observeForever(showCountObserver)
        // Posts a default value before observing, so the observer gets it once the post is
        // delivered on the main thread.
        GlobalDataRepository.instance.changes.postValue(GlobalDataRepository.IntCompareData())
        GlobalDataRepository.instance.changes.observeForever(healthShareChangObserver)
    }

    /**
     * Each observer added with observeForever in init (and memberObserver in processHomeData) is
     * removed here; otherwise the shared repositories would keep calling into a cleared view
     * model.
     */
    override fun onCleared() {
        InviteNotifyRepo.clear()
        familyMemberLiveData?.removeObserver(memberObserver)
        albumRepo.getAlbums().removeObserver(albumInfoObserver)
        GlobalDataRepository.instance.count.removeObserver(showCountObserver)
        GlobalDataRepository.instance.changes.removeObserver(healthShareChangObserver)
        super.onCleared()
        healthDataItem.releaseQuestionnaire()
    }

    /**
     * Orders members by userName; compareValues puts a null name before any non-null one.
     */
    private class MemberNameComparator : Comparator<HomeDataResponse.FamilyMemberVO> {
        override fun compare(
            member1: HomeDataResponse.FamilyMemberVO,
            member2: HomeDataResponse.FamilyMemberVO
        ): Int {
            return compareValues(member1.userName, member2.userName)
        }
    }

    fun updateLocalVersion() {
        viewModelScope.launch {
            homeRepo.updateLocalVersion()
        }
    }

    /**
     * Reports the location of members that share it, at most once every five minutes
     */
    fun queryMemberLocation() {
        // Skips when the last query was under 300000 ms ago (for example, a call 120000 ms after
        // the last one) or when no member other than the login user is shown.
        if (System.currentTimeMillis() - lastLocationQueryTime < REFRESHING_WATERFALL_INTERVAL
            || homeMembersItem.value.isEmpty()
        ) {
            AppLog.i(TAG, "queryMemberLocation: homeMembers size = ${homeMembersItem.value.size}")
            return
        }
        // The time is stamped before the reports run, so the next query waits the full interval
        // even if reporting fails.
        lastLocationQueryTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            for (member in homeMembersItem.value) {
                // A member missing either id is skipped, and the members after it are still
                // reported.
                if (member.familyId == null || member.memberId == null) {
                    continue
                }

                // A member is reported only when subscribeContent is not -1, has bit 1 set, and
                // the brand passes BrandUtils.isVendorDevice.
                if (member.subscribeContent != -1
                    && (member.subscribeContent and 1) != 0
                    && BrandUtils.isVendorDevice(member.brand)
                ) {
                    val memberOriginInfo = MemberOriginInfo(
                        member.familyId!!.toLong(),
                        member.memberId,
                        member.thumbUrl,
                        member.name
                    )
                    homeRepo.reportMemberLocation(memberOriginInfo)
                }
            }
        }
    }

    // Time of the last member location query
    private var lastLocationQueryTime = 0L

    /**
     * Starts at most one guardian list request, and only when some member's age class is "CHILD".
     */
    internal fun runChildCheck() = checkChildGuardianList()

    /**
     * Member count of the cached home data, or 1 when no cache exists.
     */
    fun getFamilyMemberCount(): Int = countFamilyMembers()

    private fun checkChildGuardianList() {
        for (memberInfo in memberInfos) {
            if (memberInfo.classifyByAge == "CHILD") {
                checkGuardianList()
                break
            }
        }
    }

    /**
     * Splits the guardian entries into three lists by comparing user ids with the stored user
     * email. An entry whose observer is its guardian and whose client is the login user goes to
     * guardianObservers and ends the scan, so later entries are not read. If its guardian is the
     * login user, it goes to clientGuardians and the scan moves on. Otherwise, an entry whose
     * observer is the login user goes to guardianClients. Each list is posted only when non-empty,
     * so an empty result keeps the previous value.
     */
    private fun checkGuardianList() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = homeRepo.getGuardianList()
            if (response?.isSuccess() == true) {
                val guardianList = (response.data as ValidDetailResponse).validDetailList
                if (!guardianList.isNullOrEmpty()) {
                    val clientGuardians = arrayListOf<ValidDetailResponse.GuardianValid>()
                    val guardianObservers = arrayListOf<ValidDetailResponse.GuardianValid>()
                    val guardianClients = arrayListOf<ValidDetailResponse.GuardianValid>()
                    for (guardianValid in guardianList) {
                        if (guardianValid.observerUserId == guardianValid.guardianUserId) {
                            if (guardianValid.clientUserId == SingletonRepository.getInstance()
                                    .getUserEmail()
                            ) {
                                if (guardianValid.guardianUsername != null) {
                                    guardianObservers.add(guardianValid)
                                }
                                break
                            } else if (guardianValid.guardianUserId == SingletonRepository.getInstance()
                                    .getUserEmail()
                            ) {
                                if (guardianValid.clientUsername != null) {
                                    clientGuardians.add(guardianValid)
                                }
                                continue
                            }
                        }
                        if (guardianValid.observerUserId == SingletonRepository.getInstance()
                                .getUserEmail()
                        ) {
                            if (guardianValid.guardianUsername != null) {
                                guardianClients.add(guardianValid)
                            }
                        }
                    }
                    if (clientGuardians.isNotEmpty()) {
                        clientGuardiansLiveData.postValue(clientGuardians)
                    }
                    if (guardianObservers.isNotEmpty()) {
                        guardianObserversLiveData.postValue(guardianObservers)
                    }
                    if (guardianClients.isNotEmpty()) {
                        guardianClientsLiveData.postValue(guardianClients)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the id is new or differs from the current one; repeating the same id
     * returns false, so no duplicate refresh runs.
     */
    private fun updateSelectedFamilyId(familyId: Long): Boolean {
        val oldFamilyId = selectedFamilyIdLiveData.value
        return if (oldFamilyId == null || oldFamilyId != familyId) {
            // Set at once (the collector runs on Main): refreshCurrentFamily reads it right after.
            selectedFamilyIdLiveData.value = familyId
            true
        } else {
            // Same family id
            false
        }
    }

    /**
     * Load health data permission prompt card
     */
    private suspend fun getHealthData() {
        // The counter caps how often the prompt is shown: at 5 or more, no follow content is
        // fetched and the current prompt card stays as it is.
        val count = GlobalDataRepository.instance.count.value ?: 0
        AppLog.d(TAG, "permission count $count")
        if (count >= 5) {
            return
        }
        val followList = memberRepo.fetchFollowContent().parseResponse()?.data
        var fitnessSubscribe = 0
        // ORs fitnessSubscribe over all followed members whose subscribeContent has bit 8.
        // Example: values 4 and 0x20 give 0x24, so share and disturb are both true and the card
        // gets 2; 4 alone gives 1, and 0x20 alone gives 0.
        followList?.filter {
                (it.subscribeContent and 8) == 8
            }
            ?.forEach { fitnessSubscribe = fitnessSubscribe or it.fitnessSubscribe }
        val share = (fitnessSubscribe and 4) == 4
        val disturb = (fitnessSubscribe and 0x20) == 0x20
        when {
            share && disturb -> {
                homeHealthDataItem = HealthDataPermissionTipsItem(2)
            }
            share -> {
                homeHealthDataItem = HealthDataPermissionTipsItem(1)
            }
            disturb -> {
                homeHealthDataItem = HealthDataPermissionTipsItem(0)
            }
            // With neither bit set, a previously built tips card is dropped and the questionnaire
            // card is put back. With no earlier card, nothing changes.
            homeHealthDataItem != null -> {
                setHealthTipVisible(true)
                homeHealthDataItem = null
            }
        }
        // Counts one showing per cycle: healthShareHasShow stops repeat calls from raising the
        // counter until healthShareChangObserver resets it.
        if (!healthShareHasShow && homeHealthDataItem != null) {
            GlobalDataRepository.instance.count.postValue(count + 1)
            healthShareHasShow = true
        }
    }

    private fun countFamilyMembers(): Int {
        // Falls back to the stored family id while no id has been selected yet.
        val familyId = selectedFamilyIdLiveData.value?.toString()
            ?: getDataStore()
                .readLongSync(PreferenceKeys.familyIdKey)
                .toString()
        val result = homeRepo.loadHomeDataCache(familyId)
        val size = result?.memberList?.size ?: 1
        AppLog.d(TAG, "familyMemberSize $familyId $size")
        return size
    }

    /**
     * Builds the member list and the home cards from the home data
     */
    private fun processHomeData(homeData: HomeDataResponse?, isManual: Boolean = false) {
        // With null data only the loading flag and the rebuild run, so the cards keep their
        // previous members.
        homeData?.also {
            familyNameLiveData.postValue(it.familyName)
            familyNameItem = HomeFamilyNameItem(it.familyName)
            // Only in-family members are kept: managers first, then by join time.
            val sortedMemberList = it.memberList.filter { item -> item.isInFamily() }
                .sortedWith(MemberJoinComparator())
            val localInfos = sortedMemberList.map { data ->
                if (data.isLoginUser) {
                    // When the login user's id differs from the stored email, it is saved on IO
                    // and the album repository switches to that user.
                    if (SingletonRepository.getInstance()
                            .getUserEmail() != data.userId
                    ) {
                        viewModelScope.launch {
                            launch(Dispatchers.IO) {
                                SingletonRepository.getInstance().saveUserEmail(data.userId)
                            }
                            albumRepo.switchUser(data.userId)
                        }
                    }
                    viewModelScope.launch {
                        homeRepo.setClassifyByAge(data.classifyByAge)
                        isChildModeLiveData.postValue(data.classifyByAge == "CHILD")
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        processHomeDataUpdateGuardianName(data)
                        processHomeDataUpdateMember(data)
                    }
                }
                MemberInfo(
                    it.familyId.toString(), data.userId, data.userName,
                    data.avatarUrl, data.status, data.isFollow, data.loginUserHasObserver,
                    data.isLeave, data.isManager, data.isLoginUser, data.classifyByAge,
                    subscribeContent = data.subscribeContent,
                    sharedFitness = data.sharedFitness,
                    brand = data.brand
                )
            }
            // memberInfos keeps the login user, but the members card gets everyone else;
            // selfIsManager is read from the login user's entry.
            memberInfos = localInfos
            val memberItems = mutableListOf<MemberInfo>()
            for (localInfo in localInfos) {
                if (localInfo.isSelf) {
                    selfIsManager = localInfo.isManager
                }
                if (!localInfo.isSelf) { // Remove yourself from the member avatar list
                    memberItems.add(localInfo)
                }
            }
            // Built with editable false, which reconstructDataAndInvalidate needs before it adds
            // the members card.
            homeMembersItem = HomeMembersItem(memberItems, this, false)
            // Launched on the view model scope because observeForever must be called on the main
            // thread, and processHomeData may run on IO for cached data.
            viewModelScope.launch {
                familyMemberLiveData?.observeForever(memberObserver)
                // The family name is kept; cached loads pass isManual = true and skip the guardian
                // check (runChildCheck), so only network results run it.
                launchHomeDataSave(it, isManual, this@HomeViewModel)
            }
        }
        homeLoadingLiveData.postValue(false)
        this.reconstructDataAndInvalidate()
    }

    /**
     * Rebuilds the card order from scratch: the empty item first, then the tips card or the
     * questionnaire, tips scroll if non-empty, members if not editable, banner if it has data,
     * then the album card and the calendar card. postValue lets any thread call it, and rapid
     * calls may merge into the last list.
     */
    private fun reconstructDataAndInvalidate() {
        AppLog.i(TAG, "reconstructDataAndInvalidate")
        val arrayList: MutableList<BindableItem<out Any>> = mutableListOf(emptyItem)
        val healthData = homeHealthDataItem
        if (healthData != null) {
            arrayList.add(healthData)
            // The tips card gets the view model each time it is added, so its actions can reach
            // this instance.
            healthData.viewModel = this
        } else {
            arrayList.add(healthDataItem)
        }
        if (homeTipsScrollItem.value.isNotEmpty()) {
            arrayList.add(homeTipsScrollItem)
        }
        if (!homeMembersItem.editable) {
            arrayList.add(homeMembersItem)
        }
        if (homeBannerItem.hasData()) {
            arrayList.add(homeBannerItem)
        }
        // The loading flag is re-read on every rebuild, so the album card follows the repository's
        // current state.
        homeAlbumItem.loading = albumRepo.isLoading()
        arrayList.add(homeAlbumItem)
        arrayList.add(calendarItemRepo.uiState)
        homeCardsLiveData.postValue(arrayList)
    }

    /**
     * familyId must be numeric, because the album request calls toLong on it. Tips, banner and
     * health data load in parallel while the calendar and the first album page are fetched. The
     * network home data is requested only after all three finish, and only outside sell mode.
     */
    fun getHomePageData(familyId: String, ignoreInterval: Boolean = true) {
        viewModelScope.launch {
            homeDataLoading = true
            // No home data has been processed yet, so the cached data is displayed while the
            // network request runs.
            if (memberInfos.isEmpty()) {
                // Show the cached family data while the card list is still empty
                launch(Dispatchers.IO) { processHomeData(homeRepo.loadHomeDataCache(familyId), true) }
            }

            // Query the new notification status
            getHasNewNotification()

            // Show loading on the calendar card
            calendarItemRepo.uiState.showLoading = homeLoadingLiveData.value ?: true

            // The async blocks run in this coroutine's scope, so clearing the view model cancels
            // them along with the request.
            val deferredHomeTipsData = async { homeRepo.getHomeTipsList() }
            val deferredHomeBannerData = async { homeRepo.getHomeBannerList() }
            val deferredHeadthcard = async { getHealthData() }

            calendarItemRepo.updateEvents(context)

            val deferred = async { albumRepo.getAlbums(familyId.toLong(), 1) }
            val albumListResponse = deferred.await()
            val albumCount = albumListResponse?.atlas?.size ?: 0
            // In sell mode, rebuild the albums when they differ from the preset images
            if (SellModeUtils.isSellModeEnabled(context) && !albumAutoBuildChecked) {
                albumAutoBuildChecked = true
                val needAutoBuildAlbum = if (albumCount == SellModeUtils.getImageGroups().size) {
                    val atlas = albumListResponse?.atlas
                    val totalCount = atlas?.sumOf {
                        val itemCount = it.itemCount()
                        itemCount
                    } ?: 0
                    val totalSpecCount = SellModeUtils.getImageGroups().sumOf { it.size }
                    totalCount != totalSpecCount
                } else {
                    true
                }

                AppLog.i(TAG, "needAutoBuildAlbumValue = $needAutoBuildAlbum")
                if (needAutoBuildAlbum) {
                    albumListResponse?.atlas?.forEach { data ->
                        SingletonRepository.getInstance().lastLoginTime.value?.let {
                            imageListRepo.removeMember(data.albumId, it)
                        }
                    }
                    albumRebuiltLiveData.postValue(true)
                }
            }

            // Update home tips
            val tipsList = deferredHomeTipsData.await()
            // Empty tips or banners keep the previous card, so a failed request does not hide
            // content already shown.
            if (!tipsList.isNullOrEmpty()) {
                homeTipsScrollItem = HomeTipsScrollItem(tipsList)
            } else {
                AppLog.i(TAG, "the data of home tips is empty")
            }
            // Update carousel data
            val bannerList = deferredHomeBannerData.await()
            if (bannerList.isNotEmpty()) {
                homeBannerItem = BannerCard(bannerList)
            } else {
                AppLog.i(TAG, "home banner is empty, not show banner")
            }
            deferredHeadthcard.await()

            // Sell mode ends here with the demo family, so no network home data is requested.
            if (SellModeUtils.isSellModeEnabled(getApplication())) {
                loadDemoFamily(familyId)
                homeDataLoading = false
                return@launch
            }

            val homeResponseDeferred = async { homeRepo.getHomeData(familyId) }
            // A null response just stops, leaving the cached cards on screen.
            val homeResponData = homeResponseDeferred.await() ?: run {
                homeDataLoading = false
                return@launch
            }
            // Code 2004002, or a success with no data, signs the account out and clears the family
            // cache.
            if (homeResponData.code == 2004002 ||
                (homeResponData.isSuccess() && homeResponData.data == null)
            ) {
                AppLog.e(
                    TAG,
                    "Back to login." + "Reason ${
                        if (homeResponData.isSuccess() && homeResponData.data == null) "empty response" else "LOGIN_IN_OTHER_CODE"
                    }"
                )
                withContext(Dispatchers.IO) { SingletonRepository.getInstance().exitAccount() }
                clearCache()
                homeDataLoading = false
                return@launch
            }
            // Codes 6001020 and 6001022 both run the usage permission check, sign out and clear
            // the cache; they differ only in the guardianCount value posted, 4 or 3.
            if (homeResponData.code == 6001020) {
                usagePermissionCheck?.checkEnabled(
                    context,
                    SingletonRepository.getInstance().lastLoginTime.value!!
                )
                withContext(Dispatchers.IO) { SingletonRepository.getInstance().exitAccount() }
                SingletonRepository.getInstance().guardianCount.postValue(4)
                clearCache()
                homeDataLoading = false
                return@launch
            }
            if (homeResponData.code == 6001022) {
                usagePermissionCheck?.checkEnabled(
                    context,
                    SingletonRepository.getInstance().lastLoginTime.value!!
                )
                withContext(Dispatchers.IO) { SingletonRepository.getInstance().exitAccount() }
                SingletonRepository.getInstance().guardianCount.postValue(3)
                clearCache()
                homeDataLoading = false
                return@launch
            }
            processHomeData(homeResponData.data)
            homeDataLoading = false
            return@launch
        }
    }

    /**
     * Created on first access, and only the two sign-out codes above use it.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy(UsageRepositoryProvider(application))

    /**
     * Fills the members card with four fixed demo members and the demo family name; memberInfos is
     * left unchanged.
     */
    fun loadDemoFamily(familyId: String) {
        selfIsManager = true
        DemoFamilyData.selfUserId = familyId
        familyNameLiveData.postValue(getApplication<Application>().getString(R.string.demo_family_name))
        familyNameItem =
            HomeFamilyNameItem(getApplication<Application>().getString(R.string.demo_family_name))
        val items = arrayListOf<MemberInfo>()
        items.add(DemoFamilyData.fatherInfo)
        items.add(DemoFamilyData.motherInfo)
        items.add(DemoFamilyData.wifeInfo)
        items.add(DemoFamilyData.daughterInfo)
        homeMembersItem = HomeMembersItem(items, this, false)
        this.reconstructDataAndInvalidate()
    }

    /**
     * Runs in GlobalScope so the cache deletion still finishes after the view model is cleared;
     * with no selected family it does nothing.
     */
    private fun clearCache() {
        val familyId = selectedFamilyIdLiveData.value
        familyId?.also {
            GlobalScope.launch(Dispatchers.IO) {
                homeRepo.clearFamilyCache(it.toString())
                homeRepo.deleteFamilyMembers(it.toString())
            }
        }
    }

    /**
     * Each invite notice (1 schedule, 2 album) is passed on only in a family of one, and only for
     * its first album or event (InviteNotifyMapCollector); anything else becomes 0.
     */
    val inviteNotifyFlow: Flow<Int> by lazy {
        // Built on first access from InviteNotifyRepo's value flow together with this view model.
        InviteNotifyMapFlow(InviteNotifyRepo.getValueFlow(), this)
    }

    /**
     * Works on a copy of the current list. Showing removes the tips card and inserts the
     * questionnaire at index 1, just after the empty item, unless it is already there. Hiding
     * removes only the questionnaire card and posts only when it was present.
     */
    fun setHealthTipVisible(visible: Boolean) {
        val currentItems = homeCardsLiveData.value ?: return

        if (visible) {
            currentItems.toMutableList().apply {
                // Remove the permission tips card before showing the questionnaire card again
                homeHealthDataItem?.let { healthItem ->
                    if (contains(healthItem)) {
                        remove(healthItem)
                    }
                }

                if (contains(healthDataItem)) return

                add(1, healthDataItem)
                homeCardsLiveData.postValue(this)
            }
        } else {
            currentItems.toMutableList().apply {
                if (contains(healthDataItem)) {
                    remove(healthDataItem)
                    homeCardsLiveData.postValue(this)
                }
            }
        }
    }

    /**
     * Sell mode uses the demo user's photo. Otherwise the sample drawable is returned until
     * members are known, and then the login user's photo. With no login user in the list, the URL
     * is null and the sample bitmap is used.
     */
    suspend fun getAvatarICON(): Drawable {
        if (SellModeUtils.isSellModeEnabled(getApplication<Application>())) {
            return withContext(Dispatchers.IO) {
                BitmapDrawable(
                    context.resources,
                    getUserPhoto(DemoFamilyData.selfInfo.thumbUrl)
                )
            }
        }
        var drawable: Drawable =
            context.resources.getDrawable(
                R.drawable.common_sample_photo,
                context.theme
            )
        val infos = memberInfos
        if (infos.isNotEmpty()) {
            drawable = withContext(Dispatchers.IO) {
                BitmapDrawable(
                    context.resources,
                    getUserPhoto(infos.find { it.isSelf }?.thumbUrl)
                )
            }
        }
        return drawable
    }

    /**
     * future.get() blocks until the image loads, so callers run this on IO. Only
     * ExecutionException is caught; a failed load returns the decoded sample photo.
     */
    private fun getUserPhoto(url: String?): Bitmap {
        var resource: Bitmap? = null
        if (url != null) {
            val future = CommonImageLoader.getBitmapRequest(url).submit()
            try {
                resource = CommonImageLoader.makeCircleBitmap(future.get())
            } catch (e: ExecutionException) {
                AppLog.e(TAG, "getUserPhoto exception: $e")
            }
        }
        return resource ?: BitmapFactory.decodeResource(
            NotificationManager.context.resources,
            R.drawable.common_sample_photo
        )
    }

    /**
     * fromUser is passed on as ignoreInterval. With no selected family, it reposts the current
     * cards and ends the loading state, so the screen does not wait forever.
     */
    fun refreshCurrentFamily(fromUser: Boolean = true) {
        val currentFamilyId = selectedFamilyIdLiveData.value
        if (currentFamilyId != null) {
            getHomePageData(currentFamilyId.toString(), fromUser)
        } else {
            homeCardsLiveData.postValue(homeCardsLiveData.value)
            homeLoadingLiveData.postValue(false)
        }
    }

    fun getSelectedFamilyIdLiveData(): MutableLiveData<Long> {
        return selectedFamilyIdLiveData
    }

    fun isChildUser(): Boolean {
        // Reads the age class on homeRepo, which processHomeData sets for the login user.
        return homeRepo.classifyByAge == "CHILD"
    }

    fun getClientGuardiansLiveData() =
        clientGuardiansLiveData

    fun getGuardianObserversLiveData() =
        guardianObserversLiveData

    fun getGuardianClientsLiveData() =
        guardianClientsLiveData

    val context: Application
        get() = getApplication()

    suspend fun getAlbumAndCalendarSize(): Int {
        val lastLoginTime = SingletonRepository.getInstance().lastLoginTime
        val albumResponse = albumRepo.getAlbums(lastLoginTime.value ?: 0L, 200)
        calendarItemRepo.updateEvents(context)
        val albumSize = albumResponse?.atlas?.size ?: 0
        // Example: 3 albums and 2 nearest calendar instances give 5.
        val size = calendarManager.repo.queryNearestInstance(2)?.size ?: 0
        val result = albumSize + size
        AppLog.d(TAG, "getAlbumAndCalendarSize inviteNotifyFlow: $result")
        return result
    }

    suspend fun getFollowCount(): Int {
        return memberRepo.getFollowCount()
    }

    /**
     * The family's pending invitation count, which the add-member entries check against their
     * limit before offering the invite ways.
     */
    suspend fun loadCalendarCount(): Int {
        return memberRepo.countFamilyMembers()
    }

    fun getHasNewNotification() {
        viewModelScope.launch {
            permissionCount.postValue(homeRepo.getHasNewNotification())
        }
    }

    /**
     * The cards are rebuilt only when queryEvents reports a change.
     */
    fun queryEventsRefreshHomeItem() {
        viewModelScope.launch {
            if (calendarItemRepo.queryEvents(context, homeDataLoading)) {
                reconstructDataAndInvalidate()
            }
        }
    }

    fun checkRegisterID() {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 3000 ms and then sends every emitted push token to pushRepo, the current one
            // and each later change, until the scope is cancelled.
            delay(3000L)
            getDataStore().observeString(PreferenceKeys.pushTokenKey)
                .collect { registerId ->
                    pushRepo.updateRegisterId(registerId)
                }
        }
    }

    /**
     * At most one sale calendar job runs; the completion handler clears the field, so a later call
     * can start a new one.
     */
    fun createCalendarDataForSale() {
        if (calendarSaleJob == null) {
            calendarSaleJob = viewModelScope.launch(Dispatchers.IO) {
                calendarManager.createSupPositionalCalendarData(context)
            }.also { job ->
                job.invokeOnCompletion { calendarSaleJob = null }
            }
        }
    }

    /**
     * Refreshes the events before the rebuild, so the calendar card shows the updated state.
     */
    fun singleRefreshEvent() {
        viewModelScope.launch {
            calendarItemRepo.updateEvents(context)
            withContext(Dispatchers.Main) {
                reconstructDataAndInvalidate()
            }
        }
    }

    /**
     * True when every member's userId is in ids; an empty list gives true.
     */
    private fun List<FamilyMemberOV>.allMembersIn(ids: Set<String?>): Boolean {
        return all { ids.contains(it.userId) }
    }

    // True when the members differ in count, ids, names or avatars from the shown members
    private fun List<FamilyMemberOV>.membersChanged(existingIds: Set<String?>): Boolean {
        // Example: shown members a and b with incoming a and c gives true (an unknown id).
        // Incoming a alone gives true (size differs). Incoming a and b with a renamed gives true
        // (name differs).
        val unchanged = size == memberInfos.size && all { member ->
            if (!existingIds.contains(member.userId)) {
                false
            } else {
                val info = memberInfos.find { it.memberId == member.userId }
                info != null && member.userName == info.name && member.avatarUrl == info.thumbUrl
            }
        }
        return !unchanged
    }
}
