/*
 * Chooses the server and H5 base URLs by environment type, and lets the system properties
 * app.server.url and app.h5.url override them. getEnvironmentType returns release, so
 * isReleaseEnvironment is true and isPreProdEnvironment is false. Without overrides, the URL
 * getters therefore pick the release constants.
 */
package com.coloros.familyguard.common.network

import androidx.annotation.VisibleForTesting

import com.coloros.melrelio.common.log.AppLog

/**
 * 适配不同环境的服务器地址
 */
object EnvironmentSwitch {
    private const val TAG = "EnvironmentSwitch"

    private const val TYPE_SANDBOX = "sandbox"
    private const val TYPE_PREPROD = "preprod"
    private const val TYPE_RELEASE = "release"

    private const val URL_PREPROD = "https://pre-api.service.example"
    private const val URL_RELEASE = "https://api.service.example"
    private const val URL_TEST = "https://test-api.service.example"

    private const val H5_RELEASE = "https://h5.service.example"
    private const val H5_TEST = "https://test-h5.service.example"

    /**
     * 获取当前环境是否为正式环境：非sandbox的为正式环境
     */
    @JvmStatic
    fun isReleaseEnvironment(): Boolean {
        // Any type other than sandbox counts as release, preprod included, so release gives true
        // and sandbox gives false.
        val isRelease = getEnvironmentType() != TYPE_SANDBOX
        AppLog.i(TAG, "getReleaseEnvironment: $isRelease type:${getEnvironmentType()}")
        return isRelease
    }

    @JvmStatic
    @VisibleForTesting
    fun isPreProdEnvironment(): Boolean {
        val isPreProd = getEnvironmentType() == TYPE_PREPROD
        AppLog.i(TAG, "isPreProdEnvironment: $isPreProd type:${getEnvironmentType()}")
        return isPreProd
    }

    /**
     * 获取当前环境的正式环境或测试环境的主域名
     */
    fun getApiBaseUrl(): String {
        // Setting for runs and tests: app.server.url points the app at a server on this machine.
        System.getProperty("app.server.url")?.let { return it }
        // Preprod is tested inside the release branch because isReleaseEnvironment is also true
        // for it.
        return if (isReleaseEnvironment()) {
            if (isPreProdEnvironment()) {
                // 预上线环境
                URL_PREPROD
            } else {
                // 正式环境
                URL_RELEASE
            }
        } else {
            // 非正式 默认为测试环境
            URL_TEST
        }
    }

    /**
     * 获取当前环境的正式环境或测试环境的代理H5的域名
     */
    fun getH5BaseUrl(): String {
        // When app.h5.url is set, its value is returned before any environment check.
        System.getProperty("app.h5.url")?.let { return it }
        return if (isReleaseEnvironment()) {
            //正式环境
            H5_RELEASE
        } else {
            //非正式环境,默认为测试环境
            H5_TEST
        }
    }

    /**
     * 获取当前环境类型
     */
    @JvmStatic
    fun getEnvironmentType(): String {
        // This value is fixed, so every caller of the checks above sees the release environment.
        return TYPE_RELEASE
    }

}
