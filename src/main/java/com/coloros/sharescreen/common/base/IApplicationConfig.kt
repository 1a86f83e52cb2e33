/*
 * Implementers must handle context attachment, while the setting-change and configuration-change
 * callbacks default to doing nothing.
 */
package com.coloros.sharescreen.common.base

import android.content.Context
import android.content.res.Configuration

/**
 * 对{@link ApplicationConfig}的赋能接口
 */
interface IApplicationConfig {
    fun onAttachContext(context: Context)
    fun onSettingChanged(selectedProfile: Int) {}
    fun onConfigurationChanged(newConfig: Configuration) {}
}
