package com.coloros.ocalendar.repo

import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolvingContinuation
import coroutine.getFirstParamLowerBound
import coroutine.isFirstParamContinuation
import coroutine.setArrayElement
import app.util.RsaEncryptor
import calendar.CalendarProviderHelper
import com.coloros.melrelio.common.log.AppLog
import com.coloros.ocalendar.entity.EventEntity
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ScheduleRepository() {
    /**
     * Breaks ties left by the wrapped comparator using allDay, with the higher value first.
     */
    class IdTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            return o2.allDay - o1.allDay

        }
    }

    class TitleTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            // A null or empty title on either side leaves the pair equal.
            if (o1.title.isNullOrEmpty() || o2.title.isNullOrEmpty()) return 0
            return o1.title!!.compareTo(o2.title!!)

        }
    }

    class SortKeyTieBreakComparator(private val comparator: Comparator<EventEntity>) :
        Comparator<EventEntity> {
        override fun compare(o1: EventEntity, o2: EventEntity): Int {
            val comparisonResult = comparator.compare(o1, o2)
            if (comparisonResult != 0) return comparisonResult
            // A null instanceBegin on either side yields 0. Otherwise, with begins 5000 and 3000
            // the result is 2000, so o1 sorts after o2.
            return (o1.instanceBegin?.toLong()?.minus(o2.instanceBegin?.toLong() ?: return 0)
                ?: return 0).toInt()
        }
    }

    /**
     * Before delegating, swaps a suspend call's continuation for one that applies a registered
     * resolver.
     */
    class SuspendCallHandler(private val delegate: Ref.ObjectRef<InvocationHandler?>) :
        InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
            // Suspend calls get their trailing continuation wrapped before the call is delegated
            method.takeIf { it.isFirstParamContinuation() }
                ?.getFirstParamLowerBound()
                ?.let { ResolverRegistry.find(it) }
                ?.let { resolver ->
                    val continuationIndex = args!!.lastIndex
                    // Kotlin passes a suspend call's continuation as the last argument.
                    val continuation = args.last() as Continuation<Any>
                    setArrayElement(
                        args,
                        continuationIndex,
                        ThrowableResolvingContinuation(continuation.intercepted(), resolver)
                    )
                }
            // If no delegate has been set yet, the call returns null.
            return delegate.element?.invoke(proxy, method, args)
        }
    }

    class FamilyIdCollector(val repository: ScheduleRepository) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            // Re-emitting the current family id changes nothing.
            if (repository.familyIdOf == value) return
            // Clears ids tied to the previous family before the new id takes effect.
            repository.userId = null
            repository.serverCalendarId = null
            repository.familyIdOf = value
            repository.providerHelper.setFamilyId(value)
            // A family id of 0 removes the calendar instead of checking it.
            if (value == 0L) {
                repository.deleteCalendar()
            } else {
                repository.checkCalendarId()
            }
            repository.getEventCache().clear()
            // The family id is logged only in encrypted form.
            AppLog.d(
                "ScheduleRepository",
                "family id changed: ${RsaEncryptor.encryptData(repository.familyIdOf.toString())}"
            )
        }
    }

    private fun refreshEventsAction(userId: String): suspend CoroutineScope.() -> Unit = {
        refreshEvents(userId)
    }
}
