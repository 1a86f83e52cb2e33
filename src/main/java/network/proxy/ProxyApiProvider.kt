/*
 * Builds the HealthApi client from the shared Retrofit instance and returns it after passing it
 * through proxyRetrofit.
 */
package network.proxy

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.familyguard.common.network.proxyRetrofit
import net.norrerix.HealthApi
import java.lang.reflect.Proxy

object ProxyApiProvider {
    // 取不到调用处理器时直接返回 Retrofit 创建的原始实例
    fun createProxyApi(): HealthApi {
        val proxyHealthApi =
            ApiService.instance.retrofit.create(HealthApi::class.java)
        // Only a failure of this lookup is logged, for example when the instance is not a JDK
        // dynamic proxy; in every case the code goes on to proxyRetrofit.
        runCatching { Proxy.getInvocationHandler(proxyHealthApi) }
            .onFailure { e ->
                AppLog.e("proxyRetrofit", "throw ${e.message}")
            }
        return proxyRetrofit(proxyHealthApi)
    }
}
