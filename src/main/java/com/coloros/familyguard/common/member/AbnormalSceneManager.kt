/*
 * Gathers the checks and calls for abnormal app scenes: a lazily built network service, privacy
 * and token gates that produce a scene code, an in-memory cache of support flags per uid, and the
 * query and report calls. The support checks read only that cache and return false for anything
 * not cached, so flags must be stored with cacheSupportFlags before queryAbnormalSceneAppStatus
 * can reach the network. A 2004002 token error reports a tokenExpired bean for the current open id
 * and then updates the instruction's status.
 */
package com.coloros.familyguard.common.member

import app.abnormal.AbnormalAppApi
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean
import com.coloros.melrelio.common.member.bean.GetAbnormalAppStatusRequest
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.instruction.repository.ServiceProxyHandler
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.Instruction
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import app.preferences.PreferenceKeys

/**
 * 异常场景服务
 */
object AbnormalSceneManager {

    /**
     * Keyed first by uid, then by user id string, and holds the integer support flags written by
     * cacheSupportFlags; it lives only in memory.
     */
    private var statusCache = mutableMapOf<Long, MutableMap<String, Int>>()

    val service: AbnormalAppApi by lazy {
        // 对ApiService进行内部代理
        val api = ApiService.createService(AbnormalAppApi::class.java)
        // The Ref carries the handler, and the proxy handler is given that same holder.
        // getInvocationHandler throws when the instance is not a JDK proxy; that failure is logged
        // and leaves the element null, so the unwrapped instance is used instead.
        val ref = Ref.ObjectRef<InvocationHandler?>()
        runCatching {
            ref.element = Proxy.getInvocationHandler(api)
        }.onFailure {
            AppLog.e("proxyRetrofit", "throw ${it.message}")
        }
        if (ref.element != null) {
            Proxy.newProxyInstance(
                AbnormalAppApi::class.java.classLoader,
                arrayOf(AbnormalAppApi::class.java),
                ServiceProxyHandler(ref)
            ) as AbnormalAppApi
        } else {
            api
        }
    }

    /**
     * 判断userId是否为空
     */
    @JvmStatic
    fun isUserIdEmpty(): Boolean {
        return readStringSync(dataStore, PreferenceKeys.userTokenKey).isNullOrEmpty()
    }

    /**
     * 获取是否满足场景的状态码
     */
    @JvmStatic
    fun getSceneCode(): Int {
        // Order matters: a failed privacy check returns 1001 even when the token is also empty,
        // and 1000 is returned only when both checks pass.
        if (!checkPrivacyPolicy()) {
            return 1001
        }
        if (isUserIdEmpty()) {
            return 1002
        }
        return 1000
    }

    /**
     * 是否过了隐私协议
     */
    @JvmStatic
    fun checkPrivacyPolicy(): Boolean {
        val showUserNotice = dataStore.readBooleanSync(PreferenceKeys.showUserNoticeKey)
        val userAgreementVersion = readIntSync(dataStore, PreferenceKeys.userAgreementVersionKey, 0)
        AppLog.i("AbnormalSceneManager", "checkPrivacyPolicy $showUserNotice $userAgreementVersion")
        // Passes if the notice flag is set or any stored agreement version is above 0; a missing
        // version reads as 0.
        return showUserNotice || userAgreementVersion > 0
    }

    @JvmStatic
    fun getCurrentUserId(): Long {
        return SingletonRepository.getInstance().readLastLoginTime(0)
    }

    @JvmStatic
    fun isAbnormalSceneCode(errorCode: Int): Boolean {
        return when (errorCode) {
            192009, 112029, 252001, 122013, 122014, 122015, 122028, 132016,
            122113, 122114, 122115, 122128, 132116,
                -> true

            else -> false
        }
    }

    @JvmStatic
    fun cacheSupportFlags(uid: Long, userId: String, supportFlags: Int) {
        // Reuses the inner map for the uid if one exists, so a second call with the same userId
        // overwrites the earlier flags.
        statusCache[uid] = (statusCache[uid] ?: mutableMapOf()).also {
            it[userId] = supportFlags
        }
    }

    @JvmStatic
    fun supportAbnormalStatus(uid: Long, userId: String): Boolean {
        // 0x400：支持异常状态查询
        val flag = statusCache[uid]?.run {
            get(userId)
        } ?: -1
        // -1 has every bit set, so the explicit check stops an uncached entry from counting as
        // supported. For example, flags 0x4400 give true here and in supportTokenDetach, while
        // 0x400 gives true here but false there.
        return (flag != -1 && flag and 0x400 != 0).apply {
            AppLog.i("AbnormalSceneManager", "supportAbnormalStatus $this")
        }
    }

    @JvmStatic
    fun supportTokenDetach(uid: Long, userId: String): Boolean {
        // 0x4000：支持token分离
        val flag = statusCache[uid]?.run {
            get(userId)
        } ?: -1
        return (flag != -1 && flag and 0x4000 != 0).apply {
            AppLog.i("AbnormalSceneManager", "supportTokenDetach $this")
        }
    }

    @JvmStatic
    suspend fun queryAbnormalSceneAppStatus(
        uid: Long = getCurrentUserId(),
        openId: String,
    ): BaseResponse<AbnormalAppStatusBean>? {
        // Returns null without a network call when nothing is cached or the cached flags lack
        // 0x400.
        if (!supportAbnormalStatus(uid, openId)) {
            return null
        }
        // When token detach is supported, tokenExpired and logOutFamilySpace are forced to false
        // before the response is returned; a null parse result passes through unchanged.
        return service.queryAbnormalApp(GetAbnormalAppStatusRequest(openId)).parseResponse().run {
            if (supportTokenDetach(uid, openId)) {
                this?.data?.apply {
                    tokenExpired = false
                    logOutFamilySpace = false
                }
            }
            this
        }
    }

    @JvmStatic
    suspend fun uploadStatusWhenResponseTokenError(errorCode: Int, instruction: Instruction) {
        if (errorCode != 2004002) {
            return
        }
        AppLog.i("AbnormalSceneManager", "reportLocationLackIfConditionNotOk cookie error,need refresh")
        val openId = OpenIdManager.getVaid(true)
        if (openId.isNotEmpty()) {
            val bean = AbnormalAppStatusBean(openId, tokenExpired = true)
            reportAppStatus(bean)
        }
        // Runs for every 2004002 error, including when the open id is empty and nothing was
        // reported.
        InstructionManager.saveInstructionStatus(instruction.instructionId, 7)
    }

    /**
     * 上报App异常场景
     */
    @JvmStatic
    suspend fun reportAppStatus(bean: AbnormalAppStatusBean) {
        service.uploadAbnormalApp(bean)
    }
}
