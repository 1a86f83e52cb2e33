/*
 * Builds the network-facing objects from one shared Retrofit instance held by ApiService. Some
 * service interfaces are returned as Retrofit creates them, and others pass through the private
 * proxyRetrofit extension, which checks the proxy and then hands it to the shared wrapper. The
 * factory also supplies a Gson configuration and an AppStatusChangeManager assembled from two
 * presenters.
 */
package app.network

import api.RestrictionPeriodApi
import service.AppLimitApi
import app.timelimit.TimeLimitClientApi
import app.timelimit.TimeLimitSettingApi
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.common.network.proxyRetrofit
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter
import com.coloros.timemanagement.disabledtime.presenter.DisableTimePresenter
import com.coloros.timemanagement.guareded.AppStatusChangeManager
import com.coloros.timemanagement.net.AppUsageApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Proxy

abstract class RetrofitServices {
    companion object Factory {
        fun createGson(): Gson {
            // serializeNulls makes null fields appear as JSON null instead of being left out.
            return GsonBuilder().serializeNulls().create();
        }

        fun createCloudApi(): TimeLimitClientApi {
             // Returned unwrapped, unlike the proxied factories that follow.
             return ApiService.instance.retrofit.create(TimeLimitClientApi::class.java)
        }

        fun createProxiedRestrictionPeriodApi(): RestrictionPeriodApi {
            // Passes through the extension below, so its suspend calls get the shared wrapper's
            // error handling.
            return ApiService.instance.retrofit.create(RestrictionPeriodApi::class.java).proxyRetrofit()
        }

        fun createProxiedTimeApi(): AppUsageApi {
            return ApiService.instance.retrofit.create(AppUsageApi::class.java).proxyRetrofit()
        }

        fun createProxiedAppLimitApi(): AppLimitApi {
            return ApiService.instance.retrofit.create(AppLimitApi::class.java).proxyRetrofit()
        }

        fun createAuthApi(): TimeLimitSettingApi {
            return ApiService.instance.retrofit.create(TimeLimitSettingApi::class.java)
        }

        fun createAppStatusChangeManager(
            appLimitPresenter: AppLimitPresenter,
            disableTimePresenter: DisableTimePresenter
        ): AppStatusChangeManager {
            return AppStatusChangeManager(appLimitPresenter, disableTimePresenter)
        }
    }
}

/**
 * Wraps a Retrofit service proxy so that the trailing continuation of a suspend call
 * is replaced by one that resolves thrown errors before Retrofit handles the call
 * (the shared proxyRetrofit).
 */
private inline fun <reified T : Any> T.proxyRetrofit(): T {
    // Probes whether the receiver is a dynamic proxy; if getInvocationHandler throws, as it does
    // for a non-proxy object, the message is only logged and wrapping still goes ahead.
    runCatching { Proxy.getInvocationHandler(this) }.onFailure {
        AppLog.warn("proxyRetrofit", "throw ${it.message}")
    }
    // Resolves to the imported proxyRetrofit that takes the service as an argument, not to this
    // extension, because the signatures differ.
    return proxyRetrofit(this)
}
