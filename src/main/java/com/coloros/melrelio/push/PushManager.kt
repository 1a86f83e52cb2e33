/*
 * Receives push message strings, parses each into an Instruction and hands it to
 * InstructionManager on one shared single-thread dispatcher, so messages are processed in the
 * order they arrive. Registration goes through a provider that PushProviderFactory creates once
 * and that is then cached. A successful non-empty id is kept in memory, written to the data store
 * and sent to the server while the login fail code is 0. The first registerPush call also
 * registers a network callback. That callback calls registerPush again 5 seconds after a network
 * becomes available if no id is held yet.
 */
package com.coloros.melrelio.push

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.annotation.VisibleForTesting
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.push.net.PushRepo
import app.util.RsaEncryptor
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys
import pushreport.RegisterReporter
import registerid.RegisterIdSource
import app.dorroto.bridge.DorroToBridge
import report.EventReporter

/**
 * 推送管理类
 */
object PushManager : RegisterIdSource {

    private const val TAG = "PushManager"

    /**
     * Created on first use, which in this code is updateRegisterId.
     */
    val pushRepo by lazy { PushRepo() }

    // 所有推送消息共用的单线程调度器
    private val messageDispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }

    /**
     * The getter is synchronized, so only one provider is ever created. Volatile makes that
     * assignment visible to threads that read the field.
     */
    @Volatile
    private var provider: PushProvider? = null

    @Synchronized
    private fun getProvider(): PushProvider {
        if (provider == null) {
            provider = PushProviderFactory.createPushProvider()
        }
        // This cast cannot fail, because the field was assigned above while the lock was held.
        return provider as PushProvider
    }

    private var application: Application? = null

    /**
     * Makes sure registerPush registers the network callback at most once. The flag is set before
     * the permission check runs, so if permission is denied, the callback is never tried again.
     */
    private var networkCallbackRegistered = false

    //推送注册返回的id
    @Volatile
    private var registerId: String? = null

    /**
     * 异步接收推送消息
     */
    @JvmStatic
    fun handleMessage(message: String?) {
        // Only whether the message is empty is logged, never its content. A null message logs
        // "null".
        AppLog.i2(TAG, "handleMessage empty: ${message?.isEmpty()}")
        //放到一个单线程进行消息处理,防止多线程并发时乱序
        GlobalScope.launch(getSingleThreadDispatcher()) {
            try {
                AppLog.d(TAG, "handle message")
                val instruction: Instruction =
                    ApiService.getInstance().gson.fromJson(message, Instruction::class.java)
                var dispatchedInstruction = instruction
                // For the listed types, the pushed payload is replaced by the detail fetched
                // through InstructionManager. If that query returns null, the pushed instruction
                // is used as it is.
                if (isSpecialInstruction(instruction)) {
                    InstructionManager.queryInstructionDetail(instruction.instructionId)
                        ?.let { dispatchedInstruction = it }
                }
                // The interception check runs on whichever instruction will be dispatched, which
                // is the fetched detail when there is one.
                if (processSpecialInstructionBefore(dispatchedInstruction)) {
                    //处理特殊指令
                    AppLog.i2(TAG, "special instruction intercept")
                    return@launch
                }
                InstructionManager.requestDispatchInstruction(dispatchedInstruction, true)
            } catch (e: Exception) {
                // Any parse or processing failure ends here. It reports an event with an empty id
                // and type 0, then calls InstructionManager.pullInstructions.
                AppLog.e(TAG, "handle message exception :$e")
                EventReporter.reportInstruction("", 0, "0", "", "-1")
                InstructionManager.pullInstructions()
            }
        }
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(application: Application) {
        // Calling this creates the provider if it does not exist yet. The application reference is
        // stored only after the provider has been initialised.
        getProvider().init(application)
        PushManager.application = application
    }

    /**
     * 是否使用oplus推送
     */
    @JvmStatic
    fun needUseOplusPush(): Boolean {
        // PushProviderFactory uses this result to choose the provider. Because the provider is
        // cached, the check only matters the first time.
        val oplusDevice = OsUtils.isOplusDevice
        AppLog.i2(TAG, "needUseOplusPush $oplusDevice")
        return oplusDevice
    }

    /**
     * 推送注册接口
     */
    @JvmStatic
    fun registerPush(context: Context) {
        // On success the result "0","0" is reported before the id is checked. An empty id
        // therefore produces a second report, "-1","null".
        RegisterReporter.reportRegisterStart(context)
        getProvider().register(context, object : PushProvider.PushCallback {
            override fun onSuccess(id: String) {
                // The id is only ever logged in RSA-encrypted form.
                AppLog.i2(TAG, "registerPush onSuccess :" + RsaEncryptor.encryptData(id))
                RegisterReporter.reportRegisterResult("0", "0")
                // An empty id leaves registerId unchanged and is neither saved nor uploaded.
                if (id.isNotEmpty()) {
                    registerId = id
                    // Saving and uploading run on IO, away from the provider's callback thread.
                    // The id is saved locally first, so it stays stored even when updateRegisterId
                    // skips the upload.
                    GlobalScope.launch(Dispatchers.IO) {
                        //注册id写入本地
                        getDataStore().saveData(
                            PreferenceKeys.pushTokenKey,
                            id
                        )
                        updateRegisterId(id)
                    }
                } else {
                    AppLog.e(TAG, "registerPush fail id null")
                    RegisterReporter.reportRegisterResult("-1", "null")
                }
            }

            override fun onFail(errCode: String) {
                AppLog.i2(TAG, "registerPush onFail : $errCode")
                RegisterReporter.reportRegisterResult("-1", errCode)
            }
        })
        //注册网络监听
        if (!networkCallbackRegistered) {
            networkCallbackRegistered = true
            registerNetworkCallback(context)
        }
    }


    /**
     * Every call returns the same single-thread dispatcher. Coroutines launched on it run one at a
     * time between their suspension points.
     */
    fun getSingleThreadDispatcher(): CoroutineContext {
        return messageDispatcher
    }

    /**注册监听当网络发生变化时尝试重新注册推送*/
    @JvmStatic
    private fun registerNetworkCallback(context: Context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            AppLog.e(TAG, "registerNetworkCallback permission error return")
            return
        }
        AppLog.i2(TAG, "registerNetworkCallback")
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                //5秒后尝试注册
                GlobalScope.launch(Dispatchers.IO) {
                    // The id is checked only after the 5000 ms wait, so a registration that
                    // finishes during that time prevents the retry. Each onAvailable call launches
                    // its own delayed check.
                    delay(5 * 1000)
                    if (getRegisterId().isNullOrEmpty()) {
                        AppLog.i2(TAG, "network available,register push again")
                        registerPush(context)
                    }
                }

            }
        }
        // If the service is not a ConnectivityManager, the safe cast gives null and no callback is
        // registered.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder().build(), callback
        )
    }

    /**
     * 是否是特殊的指令
     */
    @VisibleForTesting
    fun isSpecialInstruction(instruction: Instruction): Boolean {
        // Returns true only for these twelve type codes. For example, type 122113 gives true, so
        // handleMessage queries that instruction's detail before dispatching it.
        return instruction.type == 122113
                || instruction.type == 122115
                || instruction.type == 123213
                || instruction.type == 123215
                || instruction.type == 122036
                || instruction.type == 122034
                || instruction.type == 132116
                || instruction.type == 133225
                || instruction.type == 132032
                || instruction.type == 122238
                || instruction.type == 122239
                || instruction.type == 132233
    }


    /**
     * 处理指令拦截之前的内容
     * @param instruction 指令
     * @return true：拦截直接返回，false：不拦截继续执行
     */
    suspend fun processSpecialInstructionBefore(instruction: Instruction): Boolean {
        // Types that AbnormalSceneManager does not recognise skip every check and return false.
        if (AbnormalSceneManager.isAbnormalSceneCode(instruction.type)) {
            AppLog.i2(TAG, "processSpecialInstructionBefore ${instruction.type} ${instruction.instructionId}")
            val code = AbnormalSceneManager.getSceneCode()
            // For this scene code, the instruction is uploaded through DorroToBridge with
            // familyAppStatus 1002 and instructionStatus 7, and processing stops.
            if (code == 1001) {
                //说明没同意隐私协议：告诉远程守护端
                AppLog.e(TAG, "disagree privacy, notify remote guard service")
                DorroToBridge.updateInstructionAndUpload(
                    instructionId = instruction.instructionId,
                    familyAppStatus = 1002,
                    instructionStatus = 7
                )
                return true
            }
            // The vaid is fetched only after the 1001 case has been ruled out.
            val vaid = OpenIdManager.getVaid(true)
            //登录异常且vaid没有获取到时拦截，向服务器回传'无效'
            if ((getLoginState() != 0 || code == 1002) && vaid.isNullOrEmpty()) {
                AppLog.e(TAG, "login fail vaid null ,don't parse push")
                EventReporter.reportInstruction(instruction.instructionId, instruction.type, "-1",
                    instruction.familyId.toString(), "-1")
                // Saves locally the same status 7 that the 1001 branch uploads.
                InstructionManager.saveInstructionStatus(instruction.instructionId, 7)
                return true
            }
        }
        return false
    }

    /**
     * 当注册id不为空时,把注册id更新到服务端
     */
    suspend fun updateRegisterId(registerId: String?) {
        if (registerId.isNullOrEmpty()) {
            AppLog.i2(TAG, "updateRegisterId null")
            return
        }
        // The server is updated only when the login fail code is 0. Otherwise the id exists only
        // in memory and in the data store.
        val loginStateInfo = SingletonRepository.getInstance().readLoginFailCode()
        if (loginStateInfo != 0) {
            AppLog.i2(TAG, "updateRegisterId login fail")
            return
        }
        val response = pushRepo.updateRegisterId(registerId)
        // The response can be null. The safe calls then log "null null".
        AppLog.i2(TAG, "updateRegisterId response: ${response?.code} ${response?.message}")
    }

    @JvmStatic
    fun getLoginState(): Int {
        return SingletonRepository.getInstance().readLoginFailCode()
    }

    /**
     * Returns the same field as getRegisterId.
     */
    override fun currentRegisterId(): String? {
        return registerId
    }

    /**
     * 获取注册id
     */
    fun getRegisterId(): String? {
        return registerId
    }

    /**
     * Changes only the in-memory id. Nothing is written to the data store or sent to the server.
     */
    fun setRegisterId(registerId: String?) {
        PushManager.registerId = registerId
    }
}
