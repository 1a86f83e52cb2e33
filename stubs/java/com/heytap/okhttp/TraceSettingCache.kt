// Stand-in for the phone maker's OkHttp extension (com.heytap.okhttp): the trace settings of one
// product, one store per product id. The sampling ratio is 0 (nothing traced) until the product's
// cloud config (cloudControl) hands in its SampleRatioEntity; later values replace it.
package com.heytap.okhttp

import com.heytap.common.Logger
import com.heytap.nearx.cloudconfig.ICloudConfig
import com.heytap.okhttp.trace.SampleRatioEntity
import com.heytap.okhttp.trace.SettingUpdate
import com.heytap.trace.TraceSettingStore
import java.util.concurrent.ConcurrentHashMap

class TraceSettingCache private constructor(
    private val productId: String,
    private val logger: Logger?
) : TraceSettingStore {

    @Volatile
    private var setting: SampleRatioEntity? = null

    var cloudControl: ICloudConfig? = null
        set(value) {
            field = value
            val update = value?.create(SettingUpdate::class.java) ?: return
            update.getSampleSetting()?.let { setting = it }
            update.getSampleSettingOb()?.subscribe({
                setting = it
                logger?.d(TAG, "[$productId] sampling ratio ${it.sampleRatio}")
            })
        }

    override fun getSamplingRatio(): Int = setting?.sampleRatio ?: 0

    companion object {
        private const val TAG = "TraceSettingCache"
        private val stores = ConcurrentHashMap<String, TraceSettingCache>()

        operator fun get(productId: String, logger: Logger?): TraceSettingCache =
            stores.getOrPut(productId) { TraceSettingCache(productId, logger) }
    }
}
