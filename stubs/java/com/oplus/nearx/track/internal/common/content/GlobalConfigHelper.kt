// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): the SDK's global settings
// (context, environment, region, gateway update), set when the SDK is initialised
// (TrackApi.staticInit), and the network state. c(), g() and i() are the names some callers use
// for the context, the environment and the region; a is the helper itself (GlobalConfigHelper.a.c()).
package com.oplus.nearx.track.internal.common.content

import android.app.ActivityThread
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.oplus.nearx.track.internal.common.TrackEnv

object GlobalConfigHelper {
    @JvmField
    val a: GlobalConfigHelper = this

    @Volatile
    private var context: Context? = null

    @Volatile
    private var env: TrackEnv = TrackEnv.RELEASE

    @Volatile
    private var region: String = ""

    @Volatile
    private var gatewayUpdate: Boolean = false

    @JvmStatic
    fun init(context: Context, env: TrackEnv, region: String, gatewayUpdate: Boolean) {
        this.context = context.applicationContext ?: context
        this.env = env
        this.region = region
        this.gatewayUpdate = gatewayUpdate
    }

    @JvmStatic
    fun getContext(): Context = context ?: ActivityThread.currentApplication()

    @JvmStatic
    fun getEnv(): TrackEnv = env

    @JvmStatic
    fun isGatewayUpdateEnabled(): Boolean = gatewayUpdate

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val cm = getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun c(): Context = getContext()

    @JvmStatic
    fun g(): TrackEnv = getEnv()

    @JvmStatic
    fun i(): String = region
}
