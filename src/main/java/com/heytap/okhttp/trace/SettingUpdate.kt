/*
 * Supplies sampling settings from cloud config, either as a stream or as a snapshot.
 */
package com.heytap.okhttp.trace

import com.heytap.nearx.cloudconfig.observable.Observable

interface SettingUpdate {
    fun getSampleSettingOb(): Observable<SampleRatioEntity>?

    fun getSampleSetting(): SampleRatioEntity?
}
