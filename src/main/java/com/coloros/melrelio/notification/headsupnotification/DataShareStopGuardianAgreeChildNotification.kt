/*
 * Shows a heads-up notification to the child when a guardian agrees to stop a data subscription,
 * and refreshes related local data. buildResult fills the inherited title and content from the
 * instruction's sender data. It then starts background coroutines: one stores the recomputed
 * follow permission, one timestamps the sender's share history, and one re-reads the follow list
 * to publish fitness subscription bits. memberService wraps the Retrofit API in a dynamic proxy
 * that replaces the continuation of suspend calls before handing them to Retrofit's own handler.
 */
package com.coloros.melrelio.notification.headsupnotification

import androidx.datastore.preferences.core.longPreferencesKey
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import app.data.FollowPermission
import dagger.hilt.android.EntryPointAccessors
import familygroup.api.FamilyMemberApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.preferences.PreferenceKeys
import resources.R
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

/**
 * 监护人同意停止数据订阅，子女端弹出Heads-up提醒
 * 借助此通知，弹窗同时刷新必要数据
 */
class DataShareStopGuardianAgreeChildNotification : BaseFamilyNotification() {

    /**
     * Resolved through a Hilt entry point on first access; being nullable, a missing repository
     * just skips saveUsage.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    private val memberService: FamilyMemberApi by lazy {
        val retrofitApi = ApiService.getInstance().retrofit.create(FamilyMemberApi::class.java)
        var invocationHandler: InvocationHandler? = null
        // Proxy.getInvocationHandler throws IllegalArgumentException when its argument is not a
        // proxy instance; that failure is only logged, and the raw Retrofit object is used
        // instead.
        runCatching {
            invocationHandler = Proxy.getInvocationHandler(retrofitApi)
        }.exceptionOrNull()?.let {
            AppLog.w("proxyRetrofit", "throw " + it.message)
        }
        if (invocationHandler != null) {
            Proxy.newProxyInstance(
                FamilyMemberApi::class.java.classLoader,
                arrayOf<Class<*>>(FamilyMemberApi::class.java)
            ) { proxy, method, args ->
                // For suspend calls, swap the trailing continuation for one that carries the resolver of the return type
                method.takeIf { it.isFirstParamContinuation() }?.let { suspendMethod ->
                    suspendMethod.getFirstParamLowerBound()?.let { type ->
                        ResolverRegistry.findResolver(type)?.let { resolver ->
                            val lastIndex = args.lastIndex
                            @Suppress("UNCHECKED_CAST")
                            val continuation = args.last() as Continuation<Any?>
                            // The argument array is changed in place, so Retrofit's handler
                            // receives the wrapping continuation; intercepted() keeps the caller's
                            // dispatcher for the resumption.
                            args.setArrayElement(
                                lastIndex,
                                ThrowableResolvingContinuation(continuation.intercepted(), resolver)
                            )
                        }
                    }
                }
                // Non-suspend methods, or ones without a registered resolver, reach Retrofit with
                // their arguments unchanged.
                invocationHandler?.invoke(proxy, method, args)
            } as FamilyMemberApi
        } else {
            retrofitApi
        }
    }

    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.let {
            // With no sender data, title and content stay unset and no coroutine runs, but the
            // same result is still returned.
            if (it.senderData != null) {
                title = context.resources.getString(R.string.share_guardian_agree_title)
                instruction.senderData?.let { sd ->
                    NotificationGsonUtils.parseShareDataStop(sd)?.let { shareStop ->
                        content = context.resources.getString(
                            R.string.share_guardian_agree_content,
                            shareStop.memberUsername,
                            NotificationStringUtils.getContentName(shareStop.changedContent)
                        )
                        // No dispatcher is given, so this runs on Dispatchers.Default, independent
                        // of the notification's lifetime.
                        GlobalScope.launch {
                            // XOR flips the changed bits in the subscription mask:
                            // subscribeContent 11 (1011) with changedContent 2 (0010) gives
                            // followContent 9 (1001).
                            val fp = FollowPermission(
                                familyId = instruction.familyId,
                                vaid = OpenIdManager.getVaid(false),
                                observerUserId = shareStop.memberUserId,
                                followContent = (shareStop.subscribeContent).xor(shareStop.changedContent)
                            )
                            usagePermissionCheck?.saveUsage(
                                context,
                                fp.familyId,
                                fp.vaid,
                                fp.observerUserId,
                                fp.followContent
                            )
                            // Runs only after saveUsage returns, since both calls share one
                            // coroutine.
                            FollowPermissionManager.insertPermission(fp)
                        }
                    }
                }
                // The key is per sender: the preference key name, a colon, then senderUserId, so
                // each sender keeps its own latest timestamp.
                GlobalScope.launch(Dispatchers.IO) {
                    dataStore.saveData(
                        longPreferencesKey(PreferenceKeys.shareDataHistoryKey.name + ":" + instruction.senderUserId),
                        System.currentTimeMillis())
                }
                // Called whether or not the sender data parsed into a stop record.
                checkedHealthDataPermission()
            }
        }

        return InstructionResult(true, 6)
    }

    /**
     * Runs on the IO dispatcher and calls listFollowV2 through the proxied service.
     */
    private fun checkedHealthDataPermission() {
        GlobalScope.launch(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            val resp = parseResponse(memberService.listFollowV2())
            var bits = 0
            // bit 8 of subscribeContent marks a health data subscription
            (resp?.data as List<ListdFollowContentResponse>?)?.filter { (it.subscribeContent and 8) == 8 }
                ?.forEach {
                    // The OR merges the fitness masks of all matching entries: masks 1 and 4 give
                    // 5.
                    bits = it.fitnessSubscribe or bits
                }
            // Posts 0 when the response or its data is null, or when no entry matches.
            GlobalDataRepository.instance.postChange(bits)
        }
    }
}
