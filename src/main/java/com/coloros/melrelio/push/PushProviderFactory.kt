/*
 * Chooses the push provider: OplusPushProvider when PushManager.needUseOplusPush returns true,
 * HeyTapPushProvider otherwise. PushManager calls this once and caches the result.
 */
package com.coloros.melrelio.push

import push.thirdparty.HeyTapPushProvider
import oplus.OplusPushProvider

object PushProviderFactory {

    /**
     * 创建push服务
     * @return 需要使用oplus推送时使用oplus推送服务，否则使用另一种推送服务
     */
    @JvmStatic
    fun createPushProvider(): PushProvider {
        return if (PushManager.needUseOplusPush()) {
            OplusPushProvider()
        } else {
            HeyTapPushProvider()
        }
    }
}
