/*
 * Answers how many retries a host gets, using a list pushed by a cloud config subscription that is
 * set up once per instance.
 */
package com.heytap.okhttp.extension.retry

import com.heytap.nearx.cloudconfig.ICloudConfig

class RetryLogic {
    private var list: MutableList<RetryEntity>? = null

    /**
     * The first entry whose retryUrl equals host wins. Its count is clamped to 0..2, so "5" gives
     * 2 and "-1" gives 0. A non-number gives 1, and no list or no match gives 0.
     */
    fun isRetry(host: String): Int {
        list?.let {
            for (entity in it) {
                if (entity.retryUrl == host) {
                    try {
                        val retry = entity.retryCount.toInt()
                        return when {
                            retry < 0 -> 0
                            retry > 2 -> 2
                            else -> retry
                        }
                    } catch (e: Exception) {
                        //cloud config not a number
                        return 1
                    }
                }
            }
        }
        return 0
    }

    @Volatile
    private var hasInit = false

    /**
     * Only the first call subscribes; later calls return at once, even with another ICloudConfig.
     * Each emission replaces the whole list.
     */
    fun setCloudConfigCtrl(cloudConfigCtrl: ICloudConfig) {
        if (hasInit) {
            return
        }
        synchronized(this) {
            if (hasInit) {
                return
            }
            hasInit = true
        }

        cloudConfigCtrl.create(RetryUpdate::class.java)
            .urlOb.subscribe {
                list = it
            }
    }
}
