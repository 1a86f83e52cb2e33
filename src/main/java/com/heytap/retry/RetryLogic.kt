/*
 * Keeps per-host retry entries pushed by cloud config and returns how many retries a host gets,
 * clamped to 0..2. isRetry returns 0 until setCloudConfigCtrl has subscribed and a list has
 * arrived.
 */
package com.heytap.retry

import com.heytap.nearx.cloudconfig.CloudConfigCtrl

class RetryLogic {

    private var list: List<RetryEntity>? = null

    @Volatile
    private var hasInit = false

    fun isRetry(host: String): Int {
       list?.let {  list ->
           for (l in list) {
               // The first entry whose retryUrl equals host decides the result. For example, a
               // count of 5 gives 2, -1 gives 0, and a failed conversion gives 1.
               if (l.retryUrl == host)
               try {
                   val count = l.retryCount.toInt()
                   return when {
                       count < 0 -> 0
                       count > 2 -> 2
                       else -> count
                   }
               } catch (e: Exception) {
                   return 1
               }
           }
       }
       return 0
    }

    fun setCloudConfigCtrl(cloudConfigCtrl: CloudConfigCtrl) {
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
            .getUrlOb()
            .subscribe { it ->
                list = it
            }
    }
}
