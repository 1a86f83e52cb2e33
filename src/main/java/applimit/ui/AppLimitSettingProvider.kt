/*
 * Supplies the app-limit setting view model for a package, or null when there is none.
 */
package applimit.ui

import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel

interface AppLimitSettingProvider {

    /**
     *  获取应用限制设置viewmodel
     */
    fun getSettingViewModel(packageName: String): AppLimitSettingViewModel?
}
