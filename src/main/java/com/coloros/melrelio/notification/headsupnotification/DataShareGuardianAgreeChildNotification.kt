/*
 * Handles an instruction saying a guardian agreed to share a child's data. It fills the
 * notification title and content from the parsed sender data, then starts background work that
 * records a follow permission and a per-sender timestamp, and recomputes the combined fitness
 * subscription flags. buildResult is the entry point and chooses the content either through
 * buildSubscribeText or from first-share or changed-share strings. checkedHealthDataPermission
 * reads the follow list through memberService, whose Retrofit proxy may be wrapped so suspend
 * calls resume through a resolver-aware continuation. All background work runs in GlobalScope, so
 * buildResult returns before any of it finishes.
 */
package com.coloros.melrelio.notification.headsupnotification

import androidx.datastore.preferences.core.longPreferencesKey
import familygroup.api.FamilyMemberApi
import com.coloros.melrelio.common.app.GlobalDataRepository
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.saveData
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForChildBean
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import dagger.hilt.android.EntryPointAccessors
import app.data.FollowPermission
import app.preferences.PreferenceKeys
import app.resources.ResourceIds
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DataShareGuardianAgreeChildNotification : BaseFamilyNotification() {

    /**
     * Resolved from the Hilt entry point on first access, which happens inside the background
     * coroutine launched by buildResult.
     */
    private val usagePermissionCheck: UsageRepository2? by lazy {
        EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
    }

    /**
     * Built once on first use. If reading the invocation handler from the Retrofit proxy throws,
     * the warning is logged and the unwrapped service is used instead.
     */
    private val memberService: FamilyMemberApi by lazy {
        val service = ApiService.getInstance().retrofit.create(FamilyMemberApi::class.java)
        var handler: InvocationHandler? = null
        runCatching {
            handler = Proxy.getInvocationHandler(service)
        }.exceptionOrNull()?.let {
            AppLog.w("proxyRetrofit", "throw " + it.message)
        }
        // Wrap the Retrofit proxy so suspend calls resume through a resolving continuation
        if (handler != null) {
            // The new proxy rewrites arguments only when the method check passes and a resolver
            // exists for the lower bound. In that case the last argument, the continuation, is
            // replaced in place by a ThrowableResolvingContinuation around its intercepted form.
            // Every other call passes its arguments through unchanged.
            Proxy.newProxyInstance(
                FamilyMemberApi::class.java.classLoader,
                arrayOf(FamilyMemberApi::class.java)
            ) { proxy, method, args ->
                method.takeIf { it.isFirstParamContinuation() }
                    ?.let { it.getFirstParamLowerBound() }
                    ?.let { ResolverRegistry.findResolver(it) }
                    ?.let { resolver ->
                        val index = args.lastIndex
                        @Suppress("UNCHECKED_CAST")
                        val continuation = args.last() as Continuation<Any?>
                        args.setArrayElement(
                            index,
                            ThrowableResolvingContinuation(continuation.intercepted(), resolver)
                        )
                    }
                // Delegates to the original Retrofit handler with the possibly rewritten
                // arguments.
                handler?.invoke(proxy, method, args)
            } as FamilyMemberApi
        } else {
            service
        }
    }

    /**
     * With null senderData nothing is set or launched, yet the method still returns the same
     * successful result.
     */
    override fun buildResult(instruction: Instruction): InstructionResult {
        instruction.senderData?.let {
            title = context.resources.getString(ResourceIds.shareGuardianAgreeTitle)

            // If parsing yields null, no content is set and no permission is saved, but the
            // timestamp write and the fitness check still run.
            NotificationGsonUtils.parseAnotherSubscribeForChild(it)?.let { data ->
                if (data.guardianAvatarUrl.isNullOrEmpty()) {
                    instruction.senderUsername?.let {
                        content = buildSubscribeText(data, it)
                    }
                } else {
                    content = if (data.firstShare) {
                        context.resources.getString(
                            ResourceIds.guardianAgreeFirstShareContent,
                            data.guardianUsername,
                            instruction.senderUsername
                        )
                    } else {
                        // XOR of the new and old subscribe values keeps only the bits that
                        // changed. For example, old 3 (011) and new 5 (101) give 6 (110).
                        context.resources.getString(
                            ResourceIds.guardianAgreeShareChangedContent,
                            data.guardianUsername,
                            NotificationStringUtils.getContentNameOrFlags(
                                data.subscribeContent xor data.oldSubscribeContent,
                                data.oldFitnessSubscribe,
                                data.fitnessSubscribe
                            )
                        )
                    }
                }

                // Runs on the default dispatcher and saves usage before inserting the permission.
                // The non-null assertion on senderUserId throws inside this coroutine, not in
                // buildResult.
                GlobalScope.launch {
                    val followPermission = FollowPermission(
                        instruction.familyId,
                        OpenIdManager.getVaid(false),
                        instruction.senderUserId!!,
                        data.subscribeContent
                    )
                    usagePermissionCheck?.saveUsage(
                        context,
                        followPermission.familyId,
                        followPermission.vaid,
                        followPermission.observerUserId,
                        followPermission.followContent
                    )
                    FollowPermissionManager.insertPermission(followPermission)
                }
            }

            GlobalScope.launch(Dispatchers.IO) {
                // The key appends the sender's user id to the base key name, so each sender keeps
                // its own last-share time in milliseconds.
                dataStore.saveData(
                    longPreferencesKey(PreferenceKeys.shareDataHistoryKey.name + ":" + instruction.senderUserId),
                    System.currentTimeMillis()
                )
            }

            checkedHealthDataPermission()
        }
        return InstructionResult(true, 6)
    }

    /**
     * Maps subscribeContent values 1 through 7 to a formatted string, with values 2, 3, 6 and 7
     * choosing a platform-specific resource. Any other value returns an empty string.
     */
    private fun buildSubscribeText(data: InstructionAnotherSubscribeForChildBean, senderUsername: String): String {
        return when (data.subscribeContent) {
            1 -> context.resources.getString(ResourceIds.subscribeContent1Text, senderUsername)
            2 -> {
                val resId = selectByPlatform(context, ResourceIds.subscribeContent2Text, ResourceIds.subscribeContent2TextAlt)
                context.resources.getString(resId, senderUsername)
            }
            3 -> {
                val resId = selectByPlatform(context, ResourceIds.subscribeContent3Text, ResourceIds.subscribeContent3TextAlt)
                context.resources.getString(resId, senderUsername)
            }
            4 -> context.resources.getString(ResourceIds.subscribeContent4Text, senderUsername)
            5 -> context.resources.getString(ResourceIds.subscribeContent5Text, senderUsername)
            6 -> {
                val resId = selectByPlatform(context, ResourceIds.subscribeContent6Text, ResourceIds.subscribeContent6TextAlt)
                context.resources.getString(resId, senderUsername)
            }
            7 -> {
                val resId = selectByPlatform(context, ResourceIds.subscribeContent7Text, ResourceIds.subscribeContent7TextAlt)
                context.resources.getString(resId, senderUsername)
            }
            else -> ""
        }
    }

    private fun checkedHealthDataPermission() {
        GlobalScope.launch(Dispatchers.IO) {
            // A null parsed response leaves the list null, so fitnessCollect stays 0 and 0 is
            // posted.
            val fitnessList = memberService.listFollowV2().parseResponse()?.data as List<ListdFollowContentResponse>?
            var fitnessCollect = 0

            // Only follow entries that include the fitness bit (8)
            fitnessList?.filter { followContent ->
                (followContent.subscribeContent.and(8) == 8)
            }.apply {
                // ORs the fitnessSubscribe flags of entries carrying bit 8. For example, entries
                // with 1 and 4 combine to 5.
                this?.forEach { followContent ->
                    fitnessCollect = fitnessCollect.or(followContent.fitnessSubscribe)
                }
            }
            // Posted even when no entry matched, so listeners then receive 0.
            GlobalDataRepository.instance.postChange(fitnessCollect)
        }
    }
}
