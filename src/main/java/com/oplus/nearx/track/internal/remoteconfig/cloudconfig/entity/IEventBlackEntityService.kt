/*
 * Exposes getData, returning an Observable that emits whole lists of EventBlackEntity.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.observable.Observable

@Keep
interface IEventBlackEntityService {

    fun getData(): Observable<List<EventBlackEntity>>
}
