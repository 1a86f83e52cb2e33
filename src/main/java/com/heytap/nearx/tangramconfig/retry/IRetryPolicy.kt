package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * Both implementations return milliseconds from getRetryTime. CustomRetryPolicy ignores a repeated
 * onCheckUpdateFailed tag.
 */
interface IRetryPolicy {

    /**
     * @param cloudConfigCtrl cloudConfigCtrl
     * @param context     context
     * @param map     map
     */
    fun attach(cloudConfigCtrl:  TangramConfigCtrl, context: Context, map: Map<String, String>)

    /**
     * 网络改变廻调
     */
    fun onNetChanged()


    /**
     * 重试成功
     */
    fun onRetrySuccess()

    /**
     * 重试失败
     */
    fun onCheckUpdateFailed(tag:String)

    /**
     * 定义重试时间
     */
    fun getRetryTime(): Long
}
