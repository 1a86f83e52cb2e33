/*
 * Keeps the SDK's process-wide settings in one singleton: init stores the app credentials and the
 * application context, then marks the object as initialized. Every setter is private, so other
 * code can only read these values.
 */
package com.oplus.questionnaire

import android.annotation.SuppressLint
import android.content.Context
import com.customer.feedback.sdk.SdkVersionInfo
import com.oplus.questionnaire.data.bean.BannerColorInfo
import com.oplus.questionnaire.data.bean.BannerStyleInfo
import com.oplus.questionnaire.data.bean.CardColorInfo
import com.oplus.questionnaire.data.bean.CardStyleInfo
import com.oplus.questionnaire.data.bean.CdpViewAnimatorInfo
import log.AppLogger

/**
 * CDP 全局配置：初始化参数、样式信息及上下文
 */
@SuppressLint("StaticFieldLeak")
internal object CdpApi {
    /**
     * Empty until init runs. Readers should check isInitialized rather than test these strings.
     */
    internal var appId: String = ""
        private set
    internal var appSecret: String = ""
        private set
    var appCode: String = ""
        private set

    internal var isInitialized = false
        private set

    /**
     * 默认的样式
     */
    internal var cardColorInfo: CardColorInfo? = null
        private set
    internal var bannerColorInfo: BannerColorInfo? = null
        private set
    internal var cardStyleInfo: CardStyleInfo? = null
        private set
    internal var bannerStyleInfo: BannerStyleInfo? = null
        private set
    internal var animatorInfo: CdpViewAnimatorInfo? = null
        private set

    var hostContext: Context? = null
        private set // 对外提供的get方法 set方法自己使用
    /**
     * Reading this before init has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var cdpApplicationContext: Context
    /**
     * No value is cached: each read asks SdkVersionInfo again.
     */
    val sdkVersion : Int
         get() = SdkVersionInfo.getVersion()

    /**
     * 是否就绪
     */
    internal var isReady: Boolean = false
        private set

    fun init(context: Context, appId: String, appSecret: String, appCode: String) {
        this.appId = appId
        this.appSecret = appSecret
        this.appCode = appCode
        // Storing the application context, not the passed one, keeps this static field from
        // holding a shorter-lived Activity.
        this.cdpApplicationContext = context.applicationContext
        // Set only after every field above has been assigned.
        isInitialized = true


        AppLogger.d("CdpApi", "CdpApi init")
    }

}
