/*
 * Attaches a domain unit set to whitelisted DNS requests before passing them on. Force-local and
 * non-whitelisted requests proceed untouched; otherwise a locally cached unit is used, and only on
 * a miss is one requested. The value is stored under DOMAIN_UNIT_SET in the request, where a later
 * interceptor reads it. Every path delegates to the chain and none builds its own response.
 */
package com.heytap.httpdns.domainUnit

import com.heytap.common.Logger
import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.interceptor.IDnsInterceptor
import com.heytap.httpdns.env.DnsRequestConstant

class DomainUnitSetInterceptor(
    val dnUnitLogic: DomainUnitLogic,
    private val logger: Logger? = null
) : IDnsInterceptor {
    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        val forceLocal = request.getBoolean(DnsRequestConstant.FORCE_LOCAL, false)
        if (forceLocal) {
            logger?.i(TAG, "domain force local dns")
            return chain.proceed(request)
        }

        val inWhiteList = request.getBoolean(DnsRequestConstant.HOST_IN_WHITE_LIST, false)
        logger?.i(TAG, "enter domain unit")
        if (!inWhiteList) {
            logger?.i(TAG, "dns unit ignore,for not in white list")
            return chain.proceed(request)
        }
        val domain = request.dnsIndex.host
        val domainUnitCache = dnUnitLogic.getDnUnitLocal(domain)
        // A cache hit skips the request call entirely.
        if (domainUnitCache != null) {
            logger?.i(TAG, "dns unit cache hit $domainUnitCache for $domain")
            request.putString(DnsRequestConstant.DOMAIN_UNIT_SET, domainUnitCache)
            return chain.proceed(request)
        }
        // A null result leaves the request without a unit set, yet the chain still proceeds.
        val domainUnit = dnUnitLogic.request(domain, false)
        if (domainUnit != null) {
            request.putString(DnsRequestConstant.DOMAIN_UNIT_SET, domainUnit)
        }
        return chain.proceed(request)
    }

    companion object {
        const val TAG = "DomainUnitSetInterceptor"
    }
}
