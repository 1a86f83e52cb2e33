/*
 * Provides a process-wide repository that sends leave-message requests and turns the replies into
 * callback calls or a nullable result. When its invocation handler can be read, the Retrofit-made
 * LeaveMessageApi is wrapped in a second dynamic proxy. For suspend methods that get a resolver
 * from ResolverRegistry, that proxy swaps the continuation argument for a
 * ThrowableResolvingContinuation before Retrofit's own handler runs the call. Create, delete and
 * query check the HTTP status first, then the envelope's isSuccess(), then its data.
 */
package com.coloros.familyguard.leavemessage.network

import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.leavemessage.network.bean.CreateLeaveMessage
import com.coloros.melrelio.leavemessage.network.bean.DeleteLeaveMessage
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.network.bean.QuerySendNotes
import com.coloros.melrelio.leavemessage.network.bean.UpdateRemindMethod
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

class LeaveMessageRepository private constructor() {
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
         * repository and one API proxy.
         */
        private val instance: Lazy<LeaveMessageRepository> = lazy {
            LeaveMessageRepository()
        }

        fun getInstance(): LeaveMessageRepository {
            return instance.value
        }
    }

    private val api: LeaveMessageApi = ApiService.getInstance().retrofit.let {
        it.create(LeaveMessageApi::class.java).let {
            // getInvocationHandler throws if Retrofit's object is not a java.lang.reflect.Proxy.
            // That failure is logged and yields null, so the unwrapped Retrofit instance is used
            // instead.
            val retrofitHandler = runCatching { Proxy.getInvocationHandler(it) }
                .onFailure { AppLog.e("proxyRetrofit", "throw ${it.message}") }.getOrNull()
            if (retrofitHandler != null) Proxy.newProxyInstance(
                LeaveMessageApi::class.java.classLoader,
                arrayOf(LeaveMessageApi::class.java),
                InvocationHandler { proxy, method, args ->
                    // For suspend calls, replace the trailing continuation with one that resolves failures
                    method.takeIf { it.isFirstParamContinuation() }
                        ?.let { it.getFirstParamLowerBound() }
                        ?.let { ResolverRegistry.findResolver(it) }
                        ?.let { resolver ->
                            val lastIndex = args.lastIndex
                            // Kotlin passes a suspend function's continuation as its final
                            // argument, so for these methods args is non-null and its last element
                            // is that continuation.
                            @Suppress("UNCHECKED_CAST")
                            val continuation = args.last() as Continuation<Any>
                            // The wrapper receives the intercepted continuation, so resumption
                            // still goes through the caller's dispatcher.
                            args.setArrayElement(
                                lastIndex,
                                ThrowableResolvingContinuation(continuation.intercepted(), resolver as ThrowableResolver<Any>)
                            )
                        }
                    // Retrofit's handler receives the possibly modified args and performs the
                    // request. Methods without a resolver pass through unchanged.
                    retrofitHandler.invoke(proxy, method, args)
                }
            ) as LeaveMessageApi else it
        }
    }

    interface CreateCallback {
        fun onSuccess(response: NoteInfoVO)
        fun onFailure(errorCode: Int?)
    }

    interface DeleteCallback {
        fun onFailure(errorCode: Int?)
    }

    interface QueryCallback {
        fun onSuccess(response: MutableList<NoteInfoVO>)
        fun onFailure(errorCode: Int?)
    }

    /**
     * A non-2xx reply reports its HTTP status, for example 404, through onFailure. A 2xx reply
     * whose envelope fails isSuccess() or lacks data reports the envelope's code instead. A 2xx
     * reply with a null body triggers no callback.
     */
    suspend fun createLeaveMessage(msg: CreateLeaveMessage, callback: CreateCallback) {
        api.create(msg).apply {
            if (isSuccessful) {
                body()?.apply {
                    if (isSuccess()) {
                        this.data?.let {
                            callback.onSuccess(it)
                            callback.onFailure(this.code)
                        } ?: callback.onFailure(this.code)
                    } else {
                        callback.onFailure(this.code)
                    }
                }
            } else {
                callback.onFailure(code())
            }
        }
    }

    suspend fun deleteLeaveMessage(deleteIds: List<String>, callback: DeleteCallback) {
        var msg = DeleteLeaveMessage()
        msg.noteIds = deleteIds
        api.delete(msg).apply {
            if (isSuccessful) {
                body()?.apply {
                    if (isSuccess()) {
                        // DeleteCallback has no success method, so success is reported as
                        // onFailure with code 0, and callers must treat 0 as success.
                        callback.onFailure(0)
                    } else {
                        callback.onFailure(this.code)
                    }
                }
            } else {
                callback.onFailure(code())
            }
        }
    }

    /**
     * Follows the same status order as createLeaveMessage, handing the returned list to onSuccess.
     * A null body again produces no callback.
     */
    suspend fun queryCreateLeaveMessage(msg: QuerySendNotes, callback: QueryCallback) {
        api.querySendNotes(msg).apply {
            if (isSuccessful) {
                body()?.apply {
                    if (isSuccess()) {
                        this.data?.let {
                            callback.onSuccess(it)
                        } ?: callback.onFailure(this.code)
                    } else {
                        callback.onFailure(this.code)
                    }
                }
            } else {
                callback.onFailure(code())
            }
        }
    }

    /**
     * Returns the envelope for any 2xx reply without checking isSuccess(), so callers must inspect
     * its code. A non-2xx reply or a missing body gives null.
     */
    suspend fun updateLeaveMessageRemindMethod(msg: UpdateRemindMethod): BaseResponse<Any>? {
        val res = api.updateRemindMethod(msg)
        if (res.isSuccessful) {
            return res.body()
        }
        return null
    }
}
