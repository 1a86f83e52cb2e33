/*
 * Abstract application that stores its base context and itself in static fields during
 * attachBaseContext, then starts logger setup on a separate thread from onCreate. Subclasses
 * supply the log configuration, an init latch and a debug flag.
 */
package com.coloros.melrelio.common.base

import android.app.Application
import android.content.Context

import com.coloros.melrelio.common.log.AppLog

import java.util.concurrent.CountDownLatch

import tracelog.LoggerOptions

abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startInitThread()
    }

    abstract fun getInitLatch(): CountDownLatch

    abstract fun getLogConfig(): LoggerOptions.OpenIdProvider

    abstract fun isDebugBuild(): Boolean

    private fun startInitThread() {
        // Logger setup runs on a new thread, so onCreate returns without waiting for it.
        Thread {
            initLoggerAsync(this)
        }.start()
    }

    override fun attachBaseContext(base: Context) {
        // Set before onCreate so the static context is ready early. The lateinit fields throw if
        // read before attach.
        context = base!!
        application = this
        super.attachBaseContext(base)
    }

    private fun initLoggerAsync(app: BaseApplication) {
        AppLog.init(context, app.getLogConfig())
    }

    companion object {
        lateinit var context: Context

        lateinit var application: Application

        // The names the callers use for the context above.
        val appContext: Context
            @JvmName("appContext") get() = context

        @JvmStatic
        fun getAppContext(): Context = context
    }
}
