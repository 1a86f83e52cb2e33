package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import android.content.Context
import android.os.Handler

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig

/**
 * 底座验证注册OpenSdk的对外暴露类
 */
internal interface VerifyAgentInterface {

    /**
     * 初始化底座SDK
     *
     * @param context
     */
    fun init(context: Context)

    /**
     * 调起底座业务
     *
     * @param context
     * @param configParam
     * @param handler     处理结果的回调handle
     */
    fun startVerifyForResult(context: Context, configParam: VerifyBusinessParamConfig, handler: Handler)
}
