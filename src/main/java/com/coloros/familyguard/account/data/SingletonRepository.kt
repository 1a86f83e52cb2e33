/*
 * Holds process-wide account and login state as MutableLiveData fields. Each field is seeded at
 * construction by a synchronous DataStore read and kept in step by save methods that post the new
 * value and persist it under a preference key. One lazily built instance is shared through
 * instance and getInstance(). handleNetworkResponse turns selected server codes into loginStatus
 * changes or a foreground toast. Some saves block the caller with runBlocking while others
 * suspend, and the clear and exit methods chain these saves to reset stored login data.
 */
package com.coloros.familyguard.account.data

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.MutableLiveData
import app.preferences.PreferenceKeys
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.app.ActivityStack
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.CancelPrevToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import res.AppStrings

/**
 * 数据仓库：基础数据
 */

class SingletonRepository private constructor() {

    companion object {
        /**
         * Without this JvmName, the generated getter for instance would also be called getInstance
         * and clash with the function below on the JVM.
         */
        @get:JvmName("instanceLazy")
        val instance by lazy {
            SingletonRepository()
        }

        fun getInstance() = instance
    }

    /**
     * 0：登录默认值
     * -1：token未登录
     * 1：token有效
     * 2：token无效
     */
    val tokenValid = MutableLiveData(readTokenValid())
    /**
     * These read* initializers run synchronously in the constructor, so the first access to
     * instance waits on DataStore reads.
     */
    val loginFailCode = MutableLiveData(readLoginFailCode())
    val userToken = MutableLiveData(readUserToken())
    val lastLoginTime = MutableLiveData(readLastLoginTime())
    //家圈名称
    val accountName = MutableLiveData(readAccountName())
    val userEmailLiveData = MutableLiveData(readUserEmail())
    val guardianCodeLiveData = MutableLiveData(readGuardianCode())
    val syncTime = MutableLiveData(readSyncTime())
    /**
     * Starts at 0 and, unlike the fields above, is not restored from storage.
     */
    val guardianCount = MutableLiveData(0)
    //保存登录状态，0正常登陆 1重新登录 2tokenValid重新登录、clciktolgin对话框 3返回改密 4解散全家
    val loginStatus = MutableLiveData(0)
    val errorMessage = MutableLiveData<String>()

    val loading = MutableLiveData(false)

    val lastRefreshTime = MutableLiveData(0L)

    val inviteCode = MutableLiveData<String>()

    /**
     * Falls back to an empty string when the LiveData holds null.
     */
    fun getUserTokenValue(): String {
        return userToken.value ?: ""
    }

    fun getUserEmail(): String {
        return userEmailLiveData.value ?: ""
    }

    /**
     * Resolved through getDataStore() on each access rather than cached in a field.
     */
    val dataStore: DataStore<Preferences>
        get() = getDataStore()

    /**
     * 处理接口返回异常，区分Token过期和未登录异常
     */
    fun handleNetworkResponse(baseResponse: BaseResponse<*>?) {
        // Only failed responses are logged; the branches below test specific codes on any non-null
        // response.
        if (baseResponse != null && !baseResponse.isSuccess()) {
            AppLog.e("SingletonRepository", "handleNetworkResponse ${baseResponse.code} login status:${instance.loginStatus.value}")
        }
        // Each branch posts only when loginStatus differs, so observers aren't re-notified with
        // the same state; since postValue is asynchronous, two quick 6006002 responses can both
        // pass this check before value becomes 2.
        if (baseResponse != null && baseResponse.code == 6006002) {
            if (instance.loginStatus.value != 2) {
                instance.loginStatus.postValue(2)                                     // 账号过期，切到登录界面
            }
        } else if (baseResponse != null && baseResponse.code == 6000003) {
            // The toast shows only while the app is in the foreground and is launched on the main
            // dispatcher, because this method may be called from any thread.
            if (ActivityStack.isForeground()) {
                GlobalScope.launch(Dispatchers.Main) {
                    CancelPrevToast.showToastRes(BaseApplication.appContext, AppStrings.responseErrorToast)
                }
            }
        } else if (baseResponse != null && baseResponse.code == 2004002) {
            if (instance.loginStatus.value != 3) {
                instance.loginStatus.postValue(3)                                     // 未登录，切到登录界面
            }
        } else if (baseResponse != null && baseResponse.code == 6006007) {
            if (instance.loginStatus.value != 4) {
                instance.loginStatus.postValue(4)
            }
        }
    }

    /**
     * 保存同步时间
     */
    @WorkerThread
    suspend fun saveSyncTime(value: Long) {
        // postValue allows calling off the main thread; the LiveData changes asynchronously,
        // independent of when the DataStore write completes.
        syncTime.postValue(value)
        dataStore.saveData(PreferenceKeys.dissolveFamilyIdKey, value)
    }

    /**
     * 保存最近一次登录至今的时间
     */
    @WorkerThread
    suspend fun saveLastLoginTime(value: Long) {
        lastLoginTime.postValue(value)
        dataStore.saveData(PreferenceKeys.familyIdKey, value)
    }

    /**
     * 保存家圈名称
     */
    suspend fun saveAccountName(value: String) {
        // An unchanged name skips both post and write; because value can lag a pending postValue,
        // a quick repeat call may still write.
        if (accountName.value != value) {
            accountName.postValue(value)
            dataStore.saveData(PreferenceKeys.familyNameKey, value)
        }
    }

    /**
     * 保存登录失败code
     */
    fun saveLoginFailCode(code: Int, silence: Boolean = false) {
        // With silence true the code is persisted without notifying loginFailCode observers.
        if (!silence) {
            loginFailCode.postValue(code)
        }
        // runBlocking lets non-suspend callers use this but blocks the calling thread until the
        // write completes.
        runBlocking {
            dataStore.saveData(PreferenceKeys.loginFailCodeKey, code)
        }
    }

    /**
     * 保存用户邮箱地址
     */
    suspend fun saveUserEmail(value: String) {
        userEmailLiveData.postValue(value)
        dataStore.saveData(PreferenceKeys.userIdKey, value)
    }

    /**
     * 保存监护号
     */
    suspend fun saveGuardianCode(value: String) {
        guardianCodeLiveData.postValue(value)
        dataStore.saveData(PreferenceKeys.userNameKey, value)
    }

    fun saveUserToken(token: String) {
        runBlocking {
            userToken.postValue(token)
            dataStore.saveData(PreferenceKeys.userTokenKey, token)
        }
    }

    fun saveTokenValid(code: Int) {
        runBlocking {
            tokenValid.postValue(code)
            dataStore.saveData(PreferenceKeys.userTokenValidKey, code)
        }
    }

    /**
     * 清理用户数据
     */
    fun clearUserData() {
        // Resets validity to -1 (not logged in, per the tokenValid notes), the fail code to -1 and
        // the token to empty; each save blocks, so all three are stored before returning.
        saveTokenValid(-1)
        saveLoginFailCode(-1)
        saveUserToken("")
    }

    /**
     * 清空所有账号以及家圈相关
     */
    suspend fun exitAccount() {
        // These two keys are written straight to DataStore, so lastLoginTime and userToken
        // LiveData keep their current values, while the two saves after them update both LiveData
        // and storage.
        dataStore.saveData(PreferenceKeys.familyIdKey, 0L)
        dataStore.saveData(PreferenceKeys.userTokenKey, "")
        saveTokenValid(-1)
        saveLoginFailCode(-1)
    }

    /**
     * 清除家圈信息：该家圈在本地保存的成员和家圈名称
     */
    suspend fun clearFamilyInfo(familyId: Long) {
        // The delete runs on the IO dispatcher; saveAccountName("") then posts and writes only if
        // the stored name isn't already empty.
        withContext(Dispatchers.IO) {
            AppDatabase.getInstance(BaseApplication.appContext).familyMemberDao.deleteByFamilyId(familyId.toString())
        }
        saveAccountName("")
    }

    /**
     * 清理监护人数据库
     */
    fun deleteAllGuardDataForDb(context: Context) {
        // Launched on GlobalScope's default dispatcher: this returns before the delete finishes,
        // and the work is tied to no lifecycle.
        GlobalScope.launch {
            AppDatabase.getInstance(context).cardExposeDao.deleteAll()
        }
    }

    private fun readUserToken(): String {
        return dataStore.readStringSync(PreferenceKeys.userTokenKey)
    }

    private fun readTokenValid(): Int {
        return dataStore.readIntSync(PreferenceKeys.userTokenValidKey)
    }

    fun readLoginFailCode(): Int {
        return dataStore.readIntSync(PreferenceKeys.loginFailCodeKey)
    }

    private fun readAccountName(): String {
        return dataStore.readStringSync(PreferenceKeys.familyNameKey)
    }

    private fun readUserEmail(): String {
        return dataStore.readStringSync(PreferenceKeys.userIdKey)
    }

    private fun readGuardianCode(): String {
        return dataStore.readStringSync(PreferenceKeys.userNameKey)
    }

    /**
     * @return 家圈同步时间
     */
    fun readSyncTime(defaultValue: Long = 0): Long {
        // Returns defaultValue, 0 unless given, when nothing is stored under the key.
        return dataStore.readLongSync(PreferenceKeys.dissolveFamilyIdKey, defaultValue)
    }

    /**
     * @return 最近一次登录至今的时间
     */
    fun readLastLoginTime(defaultValue: Long = 0): Long {
        return dataStore.readLongSync(PreferenceKeys.familyIdKey, defaultValue)
    }
}
