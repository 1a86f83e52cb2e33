/*
 * One link of a DNS interceptor chain that may answer a request with an IP list instead of passing
 * it on. Force-local requests go straight down the chain; whitelisted hosts are looked up through
 * the domain-unit-aware service, and other hosts through the allnet source when it is enabled. A
 * null or empty result falls through to the next interceptor.
 */
package com.heytap.httpdns.dnsList

import com.heytap.common.bean.DnsResponse
import com.heytap.common.interceptor.ICommonInterceptor
import com.heytap.common.interceptor.IDnsInterceptor
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.env.DnsRequestConstant

class DnsIPServiceInterceptor(
    private val dnsIPService: DnsIPServiceLogic?,
    private val allnetHttpDnsEnable: Boolean
) : IDnsInterceptor {
    override fun intercept(chain: ICommonInterceptor.Chain): DnsResponse {
        val request = chain.request()
        val forceLocal = request.getBoolean(DnsRequestConstant.FORCE_LOCAL, false)
        val inWhiteList = request.getBoolean(DnsRequestConstant.HOST_IN_WHITE_LIST, false)

        if (forceLocal) {
            return chain.proceed(request)
        }

        val ips = if (inWhiteList) {
            var domainUnit = request.getString(DnsRequestConstant.DOMAIN_UNIT_SET, "")
            // Uses the unit set stored by an earlier interceptor; a null service yields null,
            // which falls through.
            dnsIPService?.lookup(DnsIndex(request.dnsIndex.host, domainUnitSet = domainUnit))
        } else if (allnetHttpDnsEnable) {
            AllnetHttpDnsLogic.getDnsList(
                request.dnsIndex.host,
                request.url,
                !request.isHttpRetry()
            )
        } else {
            emptyList()
        }
        if (ips.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        // A non-empty list ends the chain here, returning a result with code 100.
        return DnsResponse.Builder(chain.request())
            .ipList(ips.toMutableList())
            .code(100)
            .buildDnsResult()
    }
}
