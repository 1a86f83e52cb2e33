package com.coloros.melrelio.disabletime.viewmodels

/**
 * 根据 clientUserId 创建 DisabledTimeSettingViewModel 的工厂
 */
interface SettingViewModelFactory {
    /**
     * The user id is given per call, for example through provideFactory.
     */
    fun create(clientUserId: String): DisabledTimeSettingViewModel
}
