/*
 * Exposes getData, returning an Observable that emits whole lists of EventRuleEntity.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.observable.Observable

@Keep
interface IEventRuleService {

    fun getData(): Observable<List<EventRuleEntity>>
}
