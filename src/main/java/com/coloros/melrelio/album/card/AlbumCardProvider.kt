/*
 * Drives the album card widget by reacting to card callbacks, refreshing cards and reporting card
 * statistics. The provider is its own LifecycleOwner, so the lastLoginTime observer bound in
 * onCreate follows the STARTED and CREATED states that onCreate, onResume and onDestroy set. Each
 * resume runs a CardUpdateProcessor on the IO dispatcher, with one tracked job per widget code. A
 * self-rescheduling coroutine reports the subscribed card count at most once a day, using a due
 * time kept in the data store.
 */
package com.coloros.melrelio.album.card

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.album.stats.AlbumStats
import app.preferences.PreferenceKeys
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.oplus.cardwidget.compatibility.AssistantScreenSelector
import com.oplus.cardwidget.domain.action.CardWidgetAction
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import stat.StatUtil

class AlbumCardProvider : AppCardWidgetProvider(), LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Keyed by widget code, so at most one tracked update job exists per card; an entry stays
     * after its job completes until the next resume of that card replaces it.
     */
    private val resumeJobs = ConcurrentHashMap<String, Job>()

    private fun observeFamilyStatus() {
        // Without card widget support no observer is bound, so cards are never switched to the
        // empty layout from here.
        if (!supportSmartCard()) {
            AppLog.i(TAG, "observeFamilyStatus non support")
            return
        }
        SingletonRepository.instance.lastLoginTime.observe(this) { familyId ->
            AppLog.i(TAG, "family id :$familyId")
            familyId?.let {
                // Only a value of 0 acts: every subscribed card is switched to LAYOUT_EMPTY and
                // then sent an AddAlbumDataPack, while a null or non-zero value leaves cards
                // unchanged.
                if (it == 0L) {
                    subscribedCards.forEach {
                        CardWidgetAction.switchLayoutCommand(it, LAYOUT_EMPTY)
                        CardWidgetAction.postUpdateCommand(context, AddAlbumDataPack(), it)
                    }
                }
            }
        }   
    }

    // Reports the number of shown cards at most once a day, then reschedules itself.
    fun tryReportCardCount(context: Context) {
        val currentTime = System.currentTimeMillis()
        // The stored value is the next due time, not the last report time; its default of 0 makes
        // the first call report at once.
        val lastReportTime = dataStore.readLongSync(PreferenceKeys.instance.albumCardCountReportTimeKey, 0L)
        AppLog.i(TAG, "tryReportCardCount $currentTime $lastReportTime")
        if (!supportSmartCard()) {
            return
        }
        // For example, a stored 0 reports now and stores now + 86,400,000, while a stored time 3
        // hours ahead waits 10,800,000 ms and then calls again.
        if (currentTime >= lastReportTime) {
            // Tracking waits until statistics are initialized, and the due time is saved only
            // after the count has been tracked.
            StatUtil.runWhenInitialized {
                GlobalScope.launch {
                    AlbumStats.trackCardAlbumCount(subscribedCards.size)
                    dataStore.saveData(PreferenceKeys.instance.albumCardCountReportTimeKey,
                        currentTime + ONE_DAY_MILLI_SECOND)
                    delay(ONE_DAY_MILLI_SECOND)
                    tryReportCardCount(context)
                }
            }
        } else {
            GlobalScope.launch {
                delay(lastReportTime - currentTime)
                tryReportCardCount(context)
            }
        }
    }

    /**
     * Replaces the shared cache with the latest code list rather than merging, so codes absent
     * from this call are dropped.
     */
    override fun onCardsObserve(context: Context, widgetCodes: MutableList<String>) {
        super.onCardsObserve(context, widgetCodes)
        widgetCodesCache.clear()
        widgetCodesCache.addAll(widgetCodes)
    }

    override fun onCreate(): Boolean {
        AppLog.i(TAG, "onCreate start")
        // The registry is moved to STARTED before observeFamilyStatus below binds its observer to
        // this lifecycle.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        val result = super.onCreate()
        context?.let {
            tryReportCardCount(it)
        }
        observeFamilyStatus()
        AppLog.i(TAG, "onCreate end")
        return result
    }

    override fun onDestroy(context: Context, widgetCode: String) {
        super.onDestroy(context, widgetCode)
        // Dropping to CREATED pauses the lastLoginTime observer once no card is shown; a later
        // resume starts it again.
        if (subscribedCards.isEmpty()) {
            lifecycleRegistry.currentState = Lifecycle.State.CREATED
        }
    }

    override fun onResume(context: Context, widgetCode: String) {
        AppLog.i(TAG, "onCardResume $widgetCode")
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // Only the latest resume's update of each card should run, so that card's earlier job is
        // cancelled.
        resumeJobs.remove(widgetCode)?.cancel()
        // The update and the show statistic run off the main thread, and the show is tracked only
        // after process() returns.
        resumeJobs[widgetCode] = GlobalScope.launch(Dispatchers.IO) {
            CardUpdateProcessor(context, widgetCode).process()
            AlbumStats.trackCardShow(context)
        }
    }
    /**
     * Every widget code starts with the normal layout; other layouts are applied later by commands
     * such as the one in observeFamilyStatus.
     */
    override fun getCardLayoutName(widgetCode: String): String {
        return LAYOUT_NORMAL
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    override fun unSubscribed(context: Context, widgetCode: String) {
        super.unSubscribed(context, widgetCode)
        AlbumStats.trackCardRemove(context)
    }

    /**
     * A NameNotFoundException from the support check counts as no support; other exceptions
     * propagate to the caller.
     */
    private fun supportSmartCard(): Boolean {
        return try {
            AssistantScreenSelector.isSupportCardWidget()
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        const val TAG = "AlbumCardProvider"
        const val LAYOUT_NORMAL = "album_card_normal.json"

        /**
         * Lives in the companion, so it is shared by all provider instances; copy-on-write lets
         * readers iterate while onCardsObserve replaces its contents.
         */
        val widgetCodesCache = CopyOnWriteArrayList<String>()

        const val LAYOUT_EMPTY = "album_card_empty.json"
        const val LAYOUT_ERROR = "album_card_error.json"
        const val LAYOUT_NO_NET = "album_card_no_net.json"

        const val ALBUM_QUERY_LIMIT = 60
        /**
         * 86,400,000 ms, used both as the report interval and as the wait before the next check.
         */
        private const val ONE_DAY_MILLI_SECOND: Long = 24 * 60 * 60 * 1000
    }
}
