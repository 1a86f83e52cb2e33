/*
 * Runs at app startup through androidx.startup and wires process-wide listeners: handlers for
 * three instruction codes, a token observer that can clear notifications, an activity status
 * listener, and a coroutine that watches the user notice agreement. create simply delegates to
 * initialize, which performs these registrations in a fixed order. Both exit handlers run a family
 * member DAO transaction on GlobalScope. The agreement coroutine is stored in job so that it can
 * cancel itself once the notice has been agreed.
 */
package com.coloros.melrelio.init

import android.content.Context
import android.content.Intent
import androidx.startup.Initializer
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumFileUtil
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.observeBoolean
import com.coloros.melrelio.common.extension.readBooleanSync
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.home.HomeActivity
import com.coloros.familyguard.home.repository.HomeRepo
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.member.assistant.AssistantInstructionProcessor
import com.coloros.melrelio.notification.manager.NotificationManager
import app.preferences.PreferenceKeys
import com.oplus.instant.router.Instant
import activitystatus.ActivityStatus
import activitystatus.ActivityStatusListener
import activitystatus.ActivityStatusDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AppInitializer : Initializer<Unit> {

    companion object {
        private const val TAG = "AppInitializer"

        private fun ignoreStatistics(map: Map<String, String?>?) {
            // No statistics are reported.
        }

        /**
         * Only -1 cancels all notifications. Null or any other value leaves them alone.
         */
        private fun onTokenValidChanged(valid: Int?) {
            if (valid == -1) {
                NotificationManager.cancelAllNotification2()
            }
        }
    }

    /**
     * Holds the coroutine started by initAfterUserAgree. Only this class can replace it, and that
     * coroutine cancels it from inside.
     */
    var job : Job? = null
        private set

    override fun create(context: Context) {
        initialize(context)
    }

    /**
     * No other initializer has to run first, so the list is empty.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList<Class<out Initializer<*>>>()
    }

    private fun initStatistics() {
        // Any statistics map that Instant hands over ends in ignoreStatistics.
        Instant.setStatisticsProvider { map -> ignoreStatistics(map) }
    }

    /**
     * Handler for instruction 171203. It logs the instruction, resets the last login time to 0
     * through postValue so observers receive it on the main thread, signals a member change and
     * returns InstructionResult(true, 6).
     */
    private fun registerExitInstruction(context: Context) {
        InstructionManager
            .addListener(
                171203,
                object : InstructionHandler() {
                    override fun process(
                        instruction: Instruction,
                        prevResult: InstructionResult,
                    ): InstructionResult {
                        AppLog.i(TAG, "ExitInstruction $instruction")
                        SingletonRepository.getInstance().lastLoginTime.postValue(0L)
                        signalMemberChange(context = context)
                        return InstructionResult(
                            true,
                            6,
                        )
                    }
                },
            )
    }

    /**
     * Handler for instruction 171202. Unlike 171203, it neither logs nor resets the login time,
     * and its result passes false where that one passes true.
     */
    private fun registerQuietExitInstruction(context: Context) {
        InstructionManager
            .addListener(
                171202,
                object : InstructionHandler() {
                    override fun process(
                        instruction: Instruction,
                        prevResult: InstructionResult,
                    ): InstructionResult {
                        signalMemberChange(context = context)
                        return InstructionResult(
                            false,
                            6,
                        )
                    }
                },
            )
    }

    /**
     * Fire-and-forget on GlobalScope, so the instruction handler returns its result without
     * waiting for the database work.
     */
    private fun signalMemberChange(context: Context) {
        GlobalScope.launch {
            AppDatabase.getDatabase(context).familyMemberDao().runInTransaction()
        }
    }

    private fun initAfterUserAgree(context: Context) {
        AppLog.i(TAG, "initAfterUserAgree")
        job = GlobalScope.launch {
            // A stored agreement version above 0 forces the notice flag to true if it is false.
            // For example, version 2 with the flag false is rewritten to true, while version 0
            // leaves the flag untouched.
            val userAgreeVersion = getDataStore().readIntSync(PreferenceKeys.userAgreementVersionKey, 0)
            if (userAgreeVersion > 0) {
                val userAgree = getDataStore().readBooleanSync(PreferenceKeys.showUserNoticeKey)
                AppLog.i(TAG, "initAfterUserAgree userAgree:$userAgree")
                if (!userAgree) {
                    AppLog.i(TAG, "initAfterUserAgree reset")
                    getDataStore().saveData(PreferenceKeys.showUserNoticeKey, true)
                }
            }
            // collectLatest reacts to each emitted flag value. A true value fetches the init latch
            // and cancels job, which ends this collection.
            getDataStore().observeBoolean(PreferenceKeys.showUserNoticeKey).collectLatest {
                AppLog.i(TAG, "initAfterUserAgree IS_AGREE_USER_NOTICE=$it")
                if (it) {
                    AppLog.i(TAG, "initAfterUserAgree from AppInitializer ")
                    (BaseApplication.application as? BaseApplication)?.getInitLatch()
                    // Stops observing once the agreement has been handled; a false value keeps it
                    // watching for the user's later agreement.
                    job?.cancel()
                }
            }
        }
    }

    private fun registerAssistantInstruction() {
        InstructionManager.addListener(
            211001,
            AssistantInstructionProcessor()
        )
    }

    /**
     * Order of setup: statistics, the two exit handlers, the agreement watcher, the assistant
     * handler, the token observer, album preparation and the activity listener. observeForever
     * keeps the token observer for the life of the process, because nothing here removes it.
     */
    fun initialize(context: Context) {
        initStatistics()
        registerExitInstruction(context)
        registerQuietExitInstruction(context)
        initAfterUserAgree(context)
        registerAssistantInstruction()
        SingletonRepository.getInstance().tokenValid.observeForever { onTokenValidChanged(it) }
        AlbumFileUtil.prepare(context)
        ActivityStatusDispatcher.addListener(StatusListener())
    }

    /**
     * Reacts to activity status changes. Statuses other than Launched and Ready are ignored.
     */
    class StatusListener : ActivityStatusListener {
        override fun onStatusChanged(status: ActivityStatus) {
            when (status) {
                is ActivityStatus.Launched -> {
                    val activity = status.activity
                    val intent = Intent(activity, HomeActivity::class.java)
                    // Extras are copied only when status.intent is non-null. Otherwise
                    // HomeActivity starts with no extras.
                    status.intent?.let { extra ->
                        intent.putExtras(extra)
                    }
                    activity.startActivity(intent)
                    // Finishing takes the launching activity off the back stack, so Back from
                    // HomeActivity does not return to it.
                    activity.finish()
                }
                ActivityStatus.Ready -> {
                    // HomeRepo gets the application context rather than an activity context.
                    HomeRepo.setContext(BaseApplication.application)
                }
                else -> {
                }
            }
        }
    }
}
