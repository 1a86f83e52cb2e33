/*
 * Keeps a local table of follow-permission records (family id, observer user id and a
 * followContent bitmask) in step with the server, and tells the digital-wellbeing settings
 * provider and in-app receivers when the bind state changes. sendCheckFollowPermission turns an
 * event type into work on a single-thread coroutine dispatcher: clearing the table, or fetching
 * records from the network and diffing them against the database. Any database change calls
 * checkPermission, which posts a message to a HandlerThread whose handler recomputes the flags and
 * sends the notifications. init must run first; before it the handler is null and checkPermission
 * does nothing. The job field holds the current network load so the suspend getters can wait for
 * it before answering.
 */
package com.coloros.familyguard.common.member

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.coloros.familyguard.account.data.MemberRepository
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.LocationUtils
import com.coloros.melrelio.common.utils.UsageStatsPermissionUtils
import com.coloros.familyguard.common.utils.OverlayPermissionUtils
import com.coloros.melrelio.dalnonex.SystemLimitManager
import app.data.FollowPermission
import app.follow.DigitalWellBeingSettings
import app.follow.FollowContentMapper
import app.guard.dao.PermissionDao
import app.util.RsaEncryptor
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.Executors

object FollowPermissionManager {
    private const val TAG = "FollowPermissionManager"
    /**
     * Message code for a queued re-check. Each checkPermission call queues its own message, and
     * each message runs the whole check again.
     */
    private const val CHECK_PERMISSION_MSG = 1000

    val context: Context by lazy { BaseApplication.appContext }

    /**
     * Set only by init; stays null until then, so re-checks requested earlier are dropped.
     */
    private var handler: Handler? = null
    val permissionDao: PermissionDao by lazy { AppDatabase.getInstance(context).memberGuardDataDao }

    /**
     * One worker thread, so the code inside sendCheckFollowPermission between suspension points
     * never runs on two threads at once. This keeps the job check-then-set for types 8, 9 and 11
     * from racing with another launch.
     */
    val dispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * The member-count LiveData currently observed. It is kept so the observer can be detached
     * from it when the family id changes.
     */
    private var memberCountLiveData: LiveData<Int>? = null
    /**
     * Volatile because it is written from the main-thread observer and can be read from other
     * threads.
     */
    @Volatile
    private var memberCount = 0

    /**
     * The latest network load started by sendCheckFollowPermission. The synchronized getters await
     * it while it is active.
     */
    private var job: Deferred<Any>? = null

    /**
     * Filled only by a successful response (code 0) in loadHasMemberShareTumbleDataToMeFromNet. It
     * is false until then, and also when the data is not a Boolean.
     */
    private var hasMemberShareTumbleDataToMe = false

    /**
     * Starts the re-check thread and begins watching the repository value. The observer is
     * registered from Dispatchers.Main because LiveData.observeForever must be called on the main
     * thread.
     */
    fun init() {
        val handlerThread = HandlerThread("follow_permission")
        handlerThread.start()
        var looper = handlerThread.looper
        // getLooper returns null if the thread is no longer alive. The main looper is then used so
        // the handler still exists.
        if (looper == null) {
            looper = Looper.getMainLooper()
        }
        handler = MessageHandler(looper)
        GlobalScope.launch(Dispatchers.Main) { observeFamilyIdChanges() }
    }

    /**
     * Runs on the HandlerThread's looper, so checkPermissionAndNotify, with its DAO queries and
     * provider calls, runs there in message order.
     */
    private class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CHECK_PERMISSION_MSG -> {
                    checkPermissionAndNotify()
                }
            }
        }
    }

    /**
     * Pushes the app-usage flag as the bind state, sends a synchronous local broadcast when any
     * location-flag record exists, updates the open id, and then reports whether any record has a
     * non-zero mask.
     */
    private fun checkPermissionAndNotify() {
        AppLog.d(TAG, "checkPermissionAndNotify")
        notifyDigitalWellbeing(isAppUsagePermissionFollowed())
        if (isLocationPermissionFollowed()) {
            AppLog.d(TAG, " checkPermissionAndNotify location permission enabled")
            val intent = Intent()
            intent.action = "coloros.melrelio.action.GUARD_STATUS_LOCATION_UNBIND"
            intent.setPackage(context.packageName)
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
        }
        OpenIdSyncManager.updateOpenId()
        updateBindStatusToDigitalWellbeing(hasAnyFollowPermission())
    }

    /**
     * memberCount starts at 0, so a first emission of 0 is ignored. Any other change stores the
     * new count and starts a type-9 refresh, which is skipped while a load is already active.
     */
    private val familyMemberObserver = object : Observer<Int> {
        override fun onChanged(currentCount: Int) {
            AppLog.i(TAG, "familyMemberObserver change new count:$currentCount, old :${getMemberCount()}")
            if (currentCount == getMemberCount()) {
                return
            }
            setMemberCount(currentCount)
            sendCheckFollowPermission(context, 9)
        }
    }

    /**
     * Types 0, 5 and 6 clear the table only when readLastLoginTime, given a default of 0, returns
     * 0. Types 2 and 7 always clear it. Type 3 starts a full reload that first clears the table,
     * replacing any running job. Types 8, 9 and 11 start an incremental reload unless a job is
     * still active. Type 10 only resets two prompt counters to 4. Other types do nothing.
     */
    @SuppressLint("WrongConstant")
    fun sendCheckFollowPermission(context: Context, type: Int) {
        GlobalScope.launch(dispatcher) {
            AppLog.d(TAG, "sendCheckFollowPermission type:$type")
            when (type) {
                0 -> {
                    if (SingletonRepository.getInstance().readLastLoginTime(0L) == 0L) {
                        deleteAllPermission()
                    }
                }
                2 -> deleteAllPermission()
                3 -> {
                    // async runs as a child of this launch on the same dispatcher. The stored
                    // Deferred completes once the permission load, the flag load and the overlay
                    // counter update have all finished.
                    setJob(async {
                        loadPermissionFromNet(coldStart = true, clear = true)
                        loadHasMemberShareTumbleDataToMeFromNet()
                        OverlayPermissionUtils.setOverlayRequestCount(5)
                    })
                }
                5 -> {
                    if (SingletonRepository.getInstance().readLastLoginTime(0L) == 0L) {
                        deleteAllPermission()
                    }
                }
                6 -> {
                    if (SingletonRepository.getInstance().readLastLoginTime(0L) == 0L) {
                        deleteAllPermission()
                    }
                }
                7 -> deleteAllPermission()
                8, 9, 11 -> {
                    if (getJob()?.isActive == true) {
                        AppLog.i(TAG, "sendCheckFollowPermission job active,return")
                        return@launch
                    }
                    setJob (async {
                        loadPermissionFromNet(coldStart = false, clear = false)
                        loadHasMemberShareTumbleDataToMeFromNet()
                    })
                }
                10 -> {
                    LocationUtils.setLocationPermissionRequestCount(4)
                    UsageStatsPermissionUtils.setUsageStatsPermissionCount(4)
                }
            }
        }
    }

    /**
     * Fetches the flag through MemberRepository.quitFamily. Any response other than code 0 leaves
     * the previous value unchanged.
     */
    private suspend fun loadHasMemberShareTumbleDataToMeFromNet() {
        val response = MemberRepository.getInstance().quitFamily()
        AppLog.i(TAG, "loadHasMemberShareTumbleDataToMeFromNet response : ${response.body()?.code}")
        if (response.body()?.code == 0) {
            val data = response.body()?.data
            hasMemberShareTumbleDataToMe = data is Boolean && data
        }
    }

    /**
     * With a non-zero code, or a cast failure seen as a null body, the table is left as it is.
     * With code 0, a null or empty list empties the table, unless clear already did. A non-empty
     * list is mapped with the VAID and merged into the table.
     */
    private suspend fun loadPermissionFromNet(coldStart: Boolean, clear: Boolean = false) {
        AppLog.i(TAG, "loadPermissionFromNet $coldStart $clear")

        if (clear) {
            deleteAllPermission()
        }
        val response = MemberRepository.getInstance().fetchFollowContentAll()
        AppLog.i(TAG, "loadPermissionFromNet response : ${response.body()?.code}")
        // The body is cast to two different element types. Only code is read through the first
        // cast, and data is read through the second.
        if ((response.body() as BaseResponse<List<FollowPermission>?>?)?.code == 0) {
            val permissions = (response.body() as BaseResponse<List<ListdFollowContentResponse>?>?)?.data
            var sended = false
            if (permissions != null) {
                if (permissions.isNotEmpty()) {
                    AppLog.d(TAG, "loadPermissionFromNet permission is not empty")
                    SystemLimitManager.syncScreenTimeShareStatusWithData(permissions)
                    val converted = FollowContentMapper.toFollowContentList(
                        permissions,
                        OpenIdManager.getVaid(false)
                    )
                    updatePermissionsToDb(context, converted)
                    // Only a cold start (type 3) resets the location and app-usage prompt
                    // counters, based on the freshly fetched records.
                    if (coldStart) {
                        resetPermissionDialogCount(context, converted)
                    }
                } else {
                    AppLog.d(TAG, "loadPermissionFromNet permission is empty,delete all")
                    if (!clear) {
                        deleteAllPermission()
                    }
                }
                sended = true
            }
            if (!sended) {
                AppLog.d(TAG, "loadPermissionFromNet permission is empty 1,delete all")
                if (!clear) {
                    deleteAllPermission()
                }
            }
        }
        AppLog.i(TAG, "loadPermissionFromNet end")
    }




    /**
     * Ids of 0 or below are logged in plain text and change nothing; the previous member-count
     * observer stays attached. A positive id moves the single observer from the old LiveData to
     * the count query for that family.
     */
    private fun onFamilyIdChanged(familyIdStr: Long) {
        if (familyIdStr > 0) {
            AppLog.i(TAG, "initFamilyMemberObserver family id:${RsaEncryptor.encryptData(familyIdStr.toString())}")
        } else {
            AppLog.i(TAG, "initFamilyMemberObserver family id:$familyIdStr")
        }
        if (familyIdStr > 0) {
            // The observer is detached before re-attaching, so at most one count LiveData drives
            // it and a family switch does not cause double refreshes.
            memberCountLiveData?.removeObserver(familyMemberObserver)
            val memberDao = AppDatabase.getInstance(context).familyMemberDao
            val data = memberDao.countMembersLive(familyIdStr.toString())
            memberCountLiveData = data
            data?.observeForever(familyMemberObserver)
        }
    }

    private fun observeFamilyIdChanges() {
        // Each value from the repository's lastLoginTime LiveData is passed on as the family id.
        // This registration is never removed.
        SingletonRepository.getInstance().lastLoginTime.observeForever { onFamilyIdChanged(it) }
    }

    /**
     * sendBroadcastSync runs the matching local receivers before it returns, on the calling
     * thread.
     */
    private fun sendAppUserUnbindBroadcast() {
        val intent = Intent("coloros.melrelio.action.APP_USER_UNBIND")
        intent.setPackage(context.packageName)
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
    }


    /**
     * Sends the bind action as a synchronous local broadcast. Callers include
     * notifyDigitalWellbeing, insertPermission and updatePermissionsToDb.
     */
    fun startUploadService() {
        AppLog.d(TAG, "startUploadService")
        val intent = Intent()
        intent.action = "coloros.melrelio.action.APP_USER_BIND"
        intent.setPackage(context.packageName)
        LocalBroadcastManager.getInstance(BaseApplication.appContext).sendBroadcastSync(intent)
    }

    /**
     * Only queues the re-check; the work happens later on the HandlerThread. This lets DAO writers
     * on any thread request it.
     */
    fun checkPermission() {
        AppLog.d(TAG, "checkPermission")
        handler?.sendEmptyMessage(CHECK_PERMISSION_MSG)
    }

    // 放到子线程操作
    @JvmStatic
    fun queryPermission(observerUserId: String): List<FollowPermission> {
        AppLog.i(TAG, "queryPermission() observerUserId = $observerUserId")
        return permissionDao.findByObserver(observerUserId)
    }

    /**
     * Returns the records for the given family id using the DAO's flag-filtered query.
     */
    @JvmStatic
    suspend fun queryPermissionsByFamilyId(familyId: Long): List<FollowPermission> {
        return permissionDao.findByFamilyWithFlag(familyId)
    }

    /**
     * Returns true as soon as one record has a non-zero followContent; an empty table gives false.
     */
    @JvmStatic
    fun hasAnyFollowPermission(): Boolean {
        val listAll = permissionDao.findAll()
        if (listAll.size < 0) {
            return false
        }
        for (item in listAll) {
            if (item.followContent > 0) {
                return true
            }
        }
        return false
    }

    /**
     * Scans the stored masks before the insert. The upload broadcast is sent only when no stored
     * record had the app-usage bit (value 2) and the new record has it. For example, stored masks
     * {1} and a new mask of 3 sends it; stored masks {2} do not.
     */
    fun insertPermission(followPermission: FollowPermission) {
        val listAll = permissionDao.findAll()
        var hasAppUsagePermission = false
        for (item in listAll) {
            if ((item.followContent and 2) == 2) {
                hasAppUsagePermission = true
            }
        }
        AppLog.d(TAG, "insertPermission ${RsaEncryptor.encryptData("${followPermission.familyId} ${followPermission.observerUserId} ${followPermission.followContent} hasAppUsagePermission:$hasAppUsagePermission ")}")
        permissionDao.insert(followPermission)

        if (!hasAppUsagePermission && (followPermission.followContent and 2) == 2) {
            startUploadService()
        }

        checkPermission()
    }

    /**
     * Each deletion path below ends with checkPermission so the bind state and broadcasts follow
     * the new table contents.
     */
    fun deletePermission(followPermission: FollowPermission) {
        AppLog.d(TAG, "deletePermission ${RsaEncryptor.encryptData("${followPermission.familyId} ${followPermission.observerUserId} ${followPermission.followContent}")}")
        permissionDao.delete(followPermission)
        checkPermission()
    }

    @JvmStatic
    fun deletePermissionsByUserId(observerUserId: String) {
        AppLog.d(TAG, "deletePermission ${RsaEncryptor.encryptData(observerUserId)}")
        permissionDao.deleteByObserver(observerUserId)
        checkPermission()
    }

    fun deleteAllPermission() {
        AppLog.d(TAG, "deleteAllPermission")
        permissionDao.deleteAll()
        checkPermission()
    }

    @JvmStatic
    fun isLocationPermissionFollowed(): Boolean {
        val count = permissionDao.countFlag1()
        val ret = count > 0
        AppLog.d(TAG, "locationPermissionFollowed count:$count $ret")
        return ret
    }

    /**
     * Waits for a running network load so the answer reflects the latest server data. A failure or
     * cancellation of that load is logged, and the current table is used.
     */
    @JvmStatic
    suspend fun isLocationPermissionFollowedSynchronized(): Boolean {
        AppLog.d(TAG, "locationPermissionFollowedSynchronized")
        if (job?.isActive == true) {
            AppLog.i(TAG, "locationPermissionFollowedSynchronized job active")
            try {
                job?.await()
            } catch (e: Exception) {
                AppLog.e(TAG, "locationPermissionFollowedSynchronized job exception:$e")
            }
        }
        return isLocationPermissionFollowed()
    }

    /**
     * Same wait-then-read pattern as the location check. If the load failed, the value kept from
     * the last successful fetch is returned.
     */
    suspend fun getIsHaveMemberShareTumbleDataToMeSynchronized(): Boolean {
        AppLog.d(TAG, "getIsHaveMemberShareTumbleDataToMeSynchronized")
        if (job?.isActive == true) {
            AppLog.i(TAG, "getIsHaveMemberShareTumbleDataToMeSynchronized job active")
            try {
                job?.await()
            } catch (e: Exception) {
                AppLog.e(TAG, "getIsHaveMemberShareTumbleDataToMeSynchronized job exception:$e")
            }
        }
        return hasMemberShareTumbleDataToMe
    }

    // 跟随位掩码中的位 2
    private fun isSecurityBitSet(followMask: Int): Boolean {
        return (followMask and 2) == 2
    }

    /**
     * Each flag check counts records through its own DAO query, and a count above 0 means the flag
     * is followed.
     */
    @JvmStatic
    fun isAppUsagePermissionFollowed(): Boolean {
        val count = permissionDao.countFlag2()
        val ret = count > 0
        AppLog.d(TAG, "appUsagePermissionFollowed count:$count $ret")
        return ret
    }

    @JvmStatic
    fun isSecurityPermissionFollowed(): Boolean {
        val count = permissionDao.countFlag4()
        val ret = count > 0
        AppLog.d(TAG, "securityPermissionFollowed count:$count $ret")
        return ret
    }

    /**
     * 检查应用使用权限的获取是否由开启变为关闭。
     *
     * 读取观察者已保存的跟随位掩码（没有记录时视为0），与新的跟随位掩码比较。
     * 旧的跟随位掩码设置了位 2，而新的跟随位掩码没有设置位 2 时返回true。
     *
     * @param observerUserId 观察者用户的ID。
     * @param newFollowMask 用户当前设置的新的跟随位掩码。
     * @return 如果应该禁用应用使用权限的获取，则返回true；否则返回false。
     */
    @JvmStatic
    fun checkGetUsagePermissionChangeDisabled(observerUserId: String, newFollowMask: Int): Boolean {
        // Runs a DAO query on the calling thread. When the observer has several records, only the
        // first one's mask is compared.
        val permissionList = queryPermission(observerUserId)
        // 检查是否存在观察者的权限记录
        val oldFollowMask = if (permissionList.isEmpty()) 0 else permissionList[0].followContent
        // 比较旧的和新的跟随位掩码，判断是否应该禁用应用使用权限的获取
        val result = isSecurityBitSet(oldFollowMask) && !isSecurityBitSet(newFollowMask)
        AppLog.d(TAG, "checkGetUsagePermissionChangDisabled result = $result")
        return result
    }

    /**
     * 检查应用使用权限的获取是否由关闭变为开启。
     *
     * 读取观察者已保存的跟随位掩码（没有记录时视为0），与新的跟随位掩码比较。
     * 旧的跟随位掩码没有设置位 2，而新的跟随位掩码设置了位 2 时返回true。
     *
     * @param observerUserId 观察者用户的ID。
     * @param newFollowMask 用户当前设置的新的跟随位掩码。
     * @return 如果应该启用应用使用权限的获取，则返回true；否则返回false。
     */
    @JvmStatic
    fun checkGetUsagePermissionChangeEnabled(observerUserId: String, newFollowMask: Int): Boolean {
        val permissionList = queryPermission(observerUserId)
        // 检查是否存在观察者的权限记录
        val oldFollowMask = if (permissionList.isEmpty()) 0 else permissionList[0].followContent
        // 比较旧的和新的跟随位掩码，判断是否应该启用应用使用权限的获取
        val result =  !isSecurityBitSet(oldFollowMask) && isSecurityBitSet(newFollowMask)
        AppLog.d(TAG, "checkGetUsagePermissionChangeEnabled result = $result")
        return result
    }

    /**
     * Copies the query result into a new ArrayList, so the caller gets a mutable list of its own.
     */
    @SuppressLint("Range")
    fun getPermissionsCopy(observerUserId: String): List<FollowPermission> {
        val permissions: MutableList<FollowPermission> = ArrayList()
        val cursor = permissionDao.findByObserver(observerUserId)
        permissions.addAll(cursor)
        return permissions
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun notifyDigitalWellbeing(bind: Boolean) {
        try {
            val extras = Bundle()
            extras.putBoolean("hasBind", bind)
            val hasBind =
                DigitalWellBeingSettings.readBindStatus(context, "family_guard_bind_status")
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    context.contentResolver.call(
                        DigitalWellBeingSettings.sdK29ContentUri,
                        "call_update_bind_status",
                        null,
                        extras
                    )
                } else {
                    context.contentResolver.call(
                        DigitalWellBeingSettings.CONTENT_URI,
                        "call_update_bind_status",
                        null,
                        extras
                    )
                }
            } catch (e: Throwable) {
                AppLog.e(TAG, "call failed! ${e.message}")
            }
            AppLog.d(TAG, "notifyDigitalWellbeing bind $bind hasBind $hasBind")
            if (hasBind && !bind) {
                sendAppUserUnbindBroadcast()
            } else if (!hasBind && bind) {
                startUploadService()
            }
        } catch (e: Throwable) {
            AppLog.e(TAG, "notifyDigitalWellbeing bind error $e")
        }
    }

    /**
     * Reports whether any follow record exists under a separate provider method and key from the
     * one used in notifyDigitalWellbeing. Failures are only logged.
     */
    private fun updateBindStatusToDigitalWellbeing(bind: Boolean) {
        AppLog.d("updateBindStatusToDigitalWellbeing: $bind")
        try {
            val extras = Bundle()
            extras.putBoolean("hasOtherBind", bind)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver.call(
                    DigitalWellBeingSettings.sdK29ContentUri,
                    "call_update_other_bind_status",
                    null,
                    extras
                )
            } else {
                context.contentResolver.call(
                    DigitalWellBeingSettings.CONTENT_URI,
                    "call_update_other_bind_status",
                    null,
                    extras
                )
            }
        } catch (e: Exception) {
            AppLog.i("updateBindStatusToDigitalWellbeing: " + e.message)
        }
    }

    /**
     * toInsert starts as every new record. An old record with no new record of the same familyId
     * and observerUserId goes to toDelete. If the last matching new record is equal to the old
     * one, it is dropped from toInsert. Example: old {(1,a,3), (1,b,1)} and new {(1,a,1)} give
     * toDelete {(1,b,1)} and toInsert {(1,a,1)}, because the mask changed.
     */
    private fun diffPermissions(
        oldPermissions: List<FollowPermission>,
        newPermissions: List<FollowPermission>
    ): Pair<MutableList<FollowPermission>, MutableList<FollowPermission>> {
        val toDelete = ArrayList<FollowPermission>()
        val toInsert = ArrayList<FollowPermission>()
        toInsert.addAll(newPermissions)
        for (old in oldPermissions) {
            var matchIndex: FollowPermission? = null
            var findMatch = false
            for (new in newPermissions) {
                if (old.familyId == new.familyId && old.observerUserId == new.observerUserId) {
                    findMatch = true
                    matchIndex = new
                }
            }
            if (!findMatch) {
                toDelete.add(old)
            } else {
                if (matchIndex != null && matchIndex == old) {
                    toInsert.remove(matchIndex)
                }
            }
        }
        return Pair(toDelete, toInsert)
    }

    /**
     * Bit value 1 is treated as location and bit value 2 as app usage. Each counter is reset to 4
     * only when at least one record has that bit; otherwise it is left unchanged.
     */
    private fun resetPermissionDialogCount(context: Context, permissions: List<FollowPermission>) {
        var hasLocationPermission = false
        var hasAppUsagePermission = false
        for (permission in permissions) {
            if ((permission.followContent and 1) == 1) {
                hasLocationPermission = true
            }
            if ((permission.followContent and 2) == 2) {
                hasAppUsagePermission = true
            }
        }
        AppLog.i(TAG, "resetPermissionDialogCount location: $hasLocationPermission")
        if (hasLocationPermission) {
            LocationUtils.setLocationPermissionRequestCount(4)
        }
        AppLog.i(TAG, "resetPermissionDialogCount app usage: $hasAppUsagePermission")
        if (hasAppUsagePermission) {
            UsageStatsPermissionUtils.setUsageStatsPermissionCount(4)
        }
    }

    /**
     * Newly inserted or changed records carrying the app-usage bit start the upload. After any
     * delete or insert, the notifications run through the handler. When nothing changed, the open
     * id and other-bind status are still refreshed, directly on this thread.
     */
    private fun updatePermissionsToDb(
        context: Context,
        permissions: List<FollowPermission>
    ) {
        AppLog.d(TAG, "updatePermissionsToDb")
        var change = false
        var notifyAppUsage = false
        val oldPermissions = permissionDao.findAll()
        val (toDelete, toInsert) = diffPermissions(
            oldPermissions,
            permissions
        )
        if (!toDelete.isEmpty()) {
            change = removeStalePermissions(toDelete)
        }
        if (!toInsert.isEmpty()) {
            val builder = StringBuilder()
            for (permission in toInsert) {
                if ((permission.followContent and 2) == 2) {
                    notifyAppUsage = true
                }
                builder.append(permission.familyId.toString() + " " + permission.observerUserId + " " + permission.followContent + " | ")
            }
            AppLog.d(TAG, "need insert permissions:${RsaEncryptor.encryptData(builder.toString())}")
            permissionDao.insertAll(toInsert)
            change = true
        }
        AppLog.d(TAG, "updatePermissionsToDb notifyAppUsage $notifyAppUsage")
        if (notifyAppUsage) {
            startUploadService()
        }
        AppLog.d(TAG, "updatePermissionsToDb change $change")
        if (change) {
            AppLog.i(TAG, "updatePermissionsToDb change notify")
            checkPermission()
        } else {
            OpenIdSyncManager.updateOpenId()
            updateBindStatusToDigitalWellbeing(hasAnyFollowPermission())
        }
    }

    /**
     * Returns true only when the list is non-empty and deleteList was called. The log line holds
     * only the encrypted summary of the deleted records.
     */
    private fun removeStalePermissions(remotePermissions: List<FollowPermission>): Boolean {
        var change = false
        if (!remotePermissions.isEmpty()) {
            val builder = StringBuilder()
            for (permission in remotePermissions) {
                builder.append(permission.familyId.toString() + " " + permission.observerUserId + " " + permission.followContent + " | ")
            }
            AppLog.d(TAG, "need delete permissions:${RsaEncryptor.encryptData(builder.toString())}")
            permissionDao.deleteList(remotePermissions)
            change = true
        }
        return change
    }

    /**
     * Written by familyMemberObserver. The value is compared with the next emitted count to skip
     * repeats.
     */
    fun setMemberCount(count: Int) {
        memberCount = count;
    }

    fun getMemberCount(): Int {
        return memberCount;
    }

    /**
     * Not synchronized. sendCheckFollowPermission sets it only from its single-thread dispatcher.
     */
    fun setJob(newJob: Deferred<Any>?) {
        job = newJob
    }

    fun getJob(): Deferred<Any>?  {
        return job
    }
}
