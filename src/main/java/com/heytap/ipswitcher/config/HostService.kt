/*
 * Service that emits all stored host strategy entities as one list.
 */
package com.heytap.ipswitcher.config

import com.heytap.nearx.cloudconfig.observable.Observable

interface HostService {
    fun getAllHostStrategyConfig(): Observable<List<HostEntity>>
}
