package com.coloros.melrelio.push

import android.app.Application
import android.content.Context

/**
 * 推送服务接口类
 */
interface PushProvider {

    //注册推送 回调、注册id获取结果
    interface PushCallback {
        /**
         * PushManager treats an empty id as a failed registration.
         */
        fun onSuccess(id: String)
        fun onFail(errCode: String)
    }

    /**
     * 初始化推送服务
     */
    fun init(application: Application)

    /**
     * 注册推送
     * @param context     上下文
     * @param callback    推送注册后回调
     */
    fun register(context: Context, callback: PushCallback)
}
