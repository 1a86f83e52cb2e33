/*
 * Holds the app's notification messages from the server. Two Retrofit services are each wrapped in
 * a dynamic proxy that can swap the trailing Continuation of a suspend call for a
 * ThrowableResolvingContinuation. Per-type queries go through fetchInstructionPage and
 * NotificationDetailFactory. Pages are cached in one of three lists, where page 0 resets the list
 * and later pages append. Successful deletes, read marks and queries post to NotificationManager
 * so that unread counts can refresh. The single instance is built lazily, so the init block runs
 * only once.
 */
package com.coloros.familyguard.notification.net.repository

import android.content.Context
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.notification.net.bean.NotifyPermissionChangeRequest
import com.coloros.melrelio.notification.utils.NotificationDetailFactory
import notification2.NotificationOperateRequest
import notification2.NotificationQueryRequest
import notification2.NotificationQueryResponse
import retrofit2.Response
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

/**
 * The private constructor means callers can only reach this class through the companion's
 * instance.
 */
class NotificationRepository private constructor() {

    private val context = BaseApplication.appContext
        get() = field
    /**
     * This holds the proxy with SuspendProxyHandler when Retrofit's service is a JDK proxy, or the
     * raw service otherwise.
     */
    private val notificationApi: MailboxApi
    /**
     * This is wrapped like notificationApi but with ApiProxyHandler; it serves the per-type list
     * endpoints.
     */
    private val instructionApi: MailboxListApi

    init {
        // Wrap the Retrofit services so that suspend calls resume through a resolving continuation
        val notificationService = ApiService.instance.retrofit.create(MailboxApi::class.java)
        var notificationHandler: InvocationHandler? = null
        // Proxy.getInvocationHandler throws IllegalArgumentException for non-proxy objects; the
        // error is only logged and the handler stays null, which selects the unwrapped service
        // below.
        runCatching {
            notificationHandler = Proxy.getInvocationHandler(notificationService)
        }.exceptionOrNull()?.let {
            AppLog.e("proxyRetrofit", "throw ${it.message}")
        }
        notificationApi = if (notificationHandler != null) {
            // The new proxy implements the same interface and hands every call, after any
            // continuation swap, to Retrofit's own handler.
            Proxy.newProxyInstance(
                    MailboxApi::class.java.classLoader,
                    arrayOf(MailboxApi::class.java),
                    SuspendProxyHandler(notificationHandler)
            ) as MailboxApi
        } else {
            notificationService
        }

        // The same wrapping is repeated for the list service, with its own fallback when no
        // handler can be read.
        val instructionService = ApiService.instance.retrofit.create(MailboxListApi::class.java)
        var instructionHandler: InvocationHandler? = null
        runCatching {
            instructionHandler = Proxy.getInvocationHandler(instructionService)
        }.exceptionOrNull()?.let {
            AppLog.e("proxyRetrofit", "throw ${it.message}")
        }
        instructionApi = if (instructionHandler != null) {
            Proxy.newProxyInstance(
                    MailboxListApi::class.java.classLoader,
                    arrayOf(MailboxListApi::class.java),
                    ApiProxyHandler(instructionHandler)
            ) as MailboxListApi
        } else {
            instructionService
        }
    }

    /**
     * These are the in-memory caches for types 0, 1 and 2, reached only through listForType.
     */
    private val notificationsType1 = ArrayList<NotificationDetail>()
    private val notificationsType0 = ArrayList<NotificationDetail>()
    private val notificationsType2 = ArrayList<NotificationDetail>()

    /**
     * Cache a page of notifications in memory: appends when loading more, otherwise replaces the cache.
     */
    private fun mergeNotifications(
            cache: MutableList<NotificationDetail>,
            resultList: List<NotificationDetail>,
            isLoadMore: Boolean
    ) {
        // The size check runs before appending, so a cache can pass 300. For example, at 300 items
        // a page of 20 makes 320, and the next load-more is then dropped.
        if (isLoadMore) {
            // max 300 records
            if (cache.size <= 300) {
                cache.addAll(resultList)
            }
        } else {
            cache.clear()
            cache.addAll(resultList)
        }
    }

    /**
     * An unknown type gets a fresh list each call, so anything merged into it is not kept.
     */
    private fun listForType(type: Int): MutableList<NotificationDetail> = when (type) {
        0 -> notificationsType0
        1 -> notificationsType1
        2 -> notificationsType2
        else -> ArrayList()
    }

    /**
     * Each known type maps to its own endpoint. An unknown type yields null, which
     * queryNotificationInfoList turns into (-1, empty list).
     */
    private suspend fun fetchInstructionPage(
            type: Int, request: NotificationQueryRequest
    ): Response<BaseResponse<List<NotificationQueryResponse>>>? = when (type) {
        0 -> instructionApi.listGuardMsg(request)
        1 -> instructionApi.listApplyMsg(request)
        2 -> instructionApi.listNoteMsg(request)
        else -> null
    }

    /**
     * Delete notifications.
     */
    suspend fun deleteNotification(type: Int, uuidList: List<String>): Int {
        // The request type is one above the caller's type, so type 0 is sent as 1.
        val request = NotificationOperateRequest(type + 1, uuidList)
        val response = notificationApi.deleteMsg(request)
        // The result is the body code, or 599 if the body or its code is missing, when HTTP
        // succeeds; otherwise it is the HTTP status. The post happens only when the body reports
        // success.
        return if (response.isSuccessful) {
            // delete success: notification summary unread count will change
            if (response.body()?.isSuccess() == true) {
                NotificationManager.newNotificationType.postValue(1)
            }
            response.body()?.code ?: 599
        } else {
            response.code()
        }
    }

    /**
     * [notificationId] is only passed on to the created detail.
     */
    suspend fun getNotificationDetailById(notificationId: Long, instructionId: String): NotificationDetail? {
        // The result is null when HTTP fails or the body or its data is null.
        val response = notificationApi.findByInstruction(instructionId)
        if (response.isSuccessful) {
            response.body()?.data?.let { notificationDetail: NotificationQueryResponse ->
                AppLog.d("NotificationRepository", "getNotificationDetailById instruction:${notificationDetail.instructionId} ${notificationDetail.instructionType} ${notificationDetail.instructionStatus}")
                return NotificationDetailFactory.createDetailFromResponse(notificationId, notificationDetail)
            }
        }
        return null
    }

    /**
     * Load another page from the server and fill the memory cache.
     */
    suspend fun loadMoreNotifications(pageIndex: Int, pageSize: Int, type: Int): List<NotificationDetail> =
            queryNotificationInfoList(pageIndex, pageSize, type).second

    suspend fun notificationPermissionChanged(status: String) {
        val request = NotifyPermissionChangeRequest(status)
        // The response is used only to log its body code; nothing is returned or cached.
        val response = notificationApi.notifyPermissionChanged(request)
        val code = response.body()?.code
        if (code != null) {
            AppLog.i2("NotificationRepository", "notificationPermissionChanged() code = $code")
        }
    }

    /**
     * Pull a page of notifications from the server, returned together with the result code.
     */
    suspend fun queryNotificationInfoList(
            pageIndex: Int, pageSize: Int, type: Int
    ): Pair<Int, List<NotificationDetail>> {
        val request = NotificationQueryRequest(pageIndex, pageSize)
        val response = fetchInstructionPage(type, request)
                ?: return Pair(-1, ArrayList())
        val cacheList = listForType(type)
        // The body code is preferred, and the HTTP status is used when the body or its code is
        // missing.
        val code = response.body()?.code ?: response.code()
        // Success needs both an HTTP success and a body code of exactly 0.
        return if (response.isSuccessful && response.body()?.code == 0) {
            // successful will change notification summary unread count
            NotificationManager.newNotificationType.postValue(1)
            // The response data may be null; it is passed to the factory as is.
            val dataList = NotificationDetailFactory.createDetailList(response.body()?.data, type)
            // Cache new page of notifications into memory for quick query next time
            if (pageIndex == 0) {
                // first page: reset cache
                mergeNotifications(cacheList, dataList, false)
            } else {
                // load more: append cache
                mergeNotifications(cacheList, dataList, true)
            }
            // Only the new page is returned, not the whole cache.
            Pair(code, dataList)
        } else {
            // When the first page fails, the cached list for the type is returned, so previously
            // loaded items still show. A failed later page returns an empty list.
            if (pageIndex == 0)
                Pair(code, cacheList)
            else
                Pair(code, ArrayList())
        }
    }

    /**
     * Tell the server to mark the messages as read.
     */
    suspend fun uploadNotificationInfo(type: Int, uuidList: List<String>): Int {
        // The type is sent one-based here too.
        val request = NotificationOperateRequest(type + 1, uuidList)
        val response = notificationApi.markMsgRead(request)
        // Unlike deleteNotification, both posts happen on any HTTP success, whatever the body code
        // says. The summary post carries the caller's type and IDs.
        return if (response.isSuccessful) {
            NotificationManager.newNotificationType.postValue(1)
            NotificationManager.notificationSummary.postValue(Pair(type, uuidList))
            response.body()?.code ?: 599
        } else {
            response.code()
        }
    }

    /**
     * This does no network work; it only converts through the factory.
     */
    fun convertInstruction(instruction: Instruction): NotificationDetail =
            NotificationDetailFactory.createDetailFromInstruction(instruction)

    class SuspendProxyHandler(private val delegate: InvocationHandler?) : InvocationHandler {

        // This runs only when the method passes isFirstParamContinuation and
        // getFirstParamLowerBound yields a type with a resolver in ResolverRegistry. The last
        // argument, the continuation of a Kotlin suspend call, is then intercepted and wrapped
        // with that resolver before the call is forwarded. If the delegate is null, the result is
        // null.
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            if (method.isFirstParamContinuation()) {
                method.getFirstParamLowerBound()?.let { rawType ->
                    ResolverRegistry.findResolver(rawType)?.let { resolver ->
                        (args as Array<Any?>).setArrayElement(args.lastIndex, ThrowableResolvingContinuation((args.last() as Continuation<Any?>).intercepted(), resolver))
                    }
                }
            }
            return delegate?.invoke(proxy, method, args)
        }

    }

    class ApiProxyHandler(private val delegate: InvocationHandler?) : InvocationHandler {

        /**
         * Logic is identical to SuspendProxyHandler; this copy is attached to instructionApi.
         */
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            if (method.isFirstParamContinuation()) {
                method.getFirstParamLowerBound()?.let { rawType ->
                    ResolverRegistry.findResolver(rawType)?.let { resolver ->
                        (args as Array<Any?>).setArrayElement(args.lastIndex, ThrowableResolvingContinuation((args.last() as Continuation<Any?>).intercepted(), resolver))
                    }
                }
            }
            return delegate?.invoke(proxy, method, args)
        }

    }

    /**
     * The unread-info call goes straight through notificationApi, so it gets the same continuation
     * wrapping, with no caching or posting.
     */
    suspend fun fetchCount() = notificationApi.getUnreadMsgInfo()

    companion object {
        /**
         * single instance
         */
        val instance: NotificationRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy builds this once; concurrent first callers wait for that single
            // construction.
            NotificationRepository()
        }
    }
}
