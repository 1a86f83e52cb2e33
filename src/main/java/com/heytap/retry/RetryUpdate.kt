/*
 * Cloud config service that emits the retry entry list for RetryLogic.
 */
package com.heytap.retry

import com.heytap.nearx.cloudconfig.observable.Observable

interface RetryUpdate {
    fun getUrlOb(): Observable<List<RetryEntity>>
}
