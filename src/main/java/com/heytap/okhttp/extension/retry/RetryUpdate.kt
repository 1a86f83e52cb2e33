/*
 * Cloud config interface whose urlOb emits the full RetryEntity list on each update.
 */
package com.heytap.okhttp.extension.retry

import com.heytap.nearx.cloudconfig.observable.Observable

interface RetryUpdate {
    val urlOb: Observable<MutableList<RetryEntity>>
}
