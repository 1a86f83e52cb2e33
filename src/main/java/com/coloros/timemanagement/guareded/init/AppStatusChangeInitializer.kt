/*
 * Runs at app startup through androidx.startup. create fetches the AppStatusChangeManager from the
 * Hilt singleton component, registers one in-process receiver for the bind, unbind and
 * upload-app-info actions, then initializes UsageCalculatorManager. Each received action is passed
 * to a static AppStatusChangeService method together with the stored manager. The manager field
 * must therefore be set before any broadcast arrives, which is why registerReceivers assigns it
 * first.
 */
package com.coloros.timemanagement.guareded.init

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.startup.Initializer
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.guareded.AppStatusChangeManager
import com.coloros.timemanagement.guareded.AppStatusChangeService
import com.oplus.usagecalculate.UsageCalculatorManager
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

class AppStatusChangeInitializer : Initializer<Unit> {

    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent through that
     * manager inside this process reach it, not system-wide intents.
     */
    fun registerReceivers(context: Context) {
        appStatusChangeManager = ManagerEntryPoint.getEntryPoint(context).appStatusChangeManager
        AppLog.d(TAG, "create()")
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(object : BroadcastReceiver() {
                // The bind and unbind branches dereference context with !!, so a null context
                // there throws; a null or unlisted action falls through to the empty else.
                override fun onReceive(context: Context?, intent: Intent?) {
                    AppLog.d(TAG, "onReceive " + intent?.action)
                    when (intent?.action) {
                        "coloros.melrelio.action.APP_USER_UNBIND" -> Intent("coloros.melrelio.action.APP_USER_UNBIND")
                            .apply {
                                setPackage(context?.packageName)
                            }.also {
                                AppStatusChangeService.processStatusChangeUnbind(
                                    it,
                                    context!!,
                                    appStatusChangeManager
                                )
                            }
                        "coloros.melrelio.action.APP_USER_BIND" -> Intent("coloros.melrelio.action.APP_USER_BIND")
                            .apply {
                                setPackage(context?.packageName)
                            }.also {
                                AppStatusChangeService.startUploadServiceOnBind(
                                    context!!,
                                    appStatusChangeManager
                                )
                            }
                        "coloros.melrelio.action.UPLOAD_APP_INFO" -> AppStatusChangeService.uploadAppInfo(
                            appStatusChangeManager
                        )
                        else -> {
                        }
                    }
                }
            }, IntentFilter().apply {
                addAction("coloros.melrelio.action.APP_USER_UNBIND") // 用户解绑后 action
                addAction("coloros.melrelio.action.APP_USER_BIND") // 用户绑定后 action
                addAction("coloros.melrelio.action.UPLOAD_APP_INFO")
            })
        // Uses the application object from BaseApplication rather than the passed context, and
        // copies the app's log switch into the calculator's debug flag.
        UsageCalculatorManager.getInstance().also {
            it.init(BaseApplication.application)
            it.setDebug(AppLog.isLogEnabled())
        }
    }

    /**
     * Assigned only in registerReceivers; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appStatusChangeManager: AppStatusChangeManager

    override fun create(context: Context) {
        registerReceivers(context)
    }

    /**
     * An empty list means no other Initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }


    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ManagerEntryPoint {

        val appStatusChangeManager: AppStatusChangeManager


        companion object {
            /**
             * Looks the entry point up on the application context; if that context is null it
             * throws IllegalStateException instead of returning.
             */
            fun getEntryPoint(context: Context): ManagerEntryPoint {
                return context.applicationContext?.let {
                    EntryPoints.get(it, ManagerEntryPoint::class.java)
                } ?: throw IllegalStateException()
            }
        }
    }

    companion object {
        private const val TAG = "AppStatusChangeInitializer"
    }

}
