/*
 * Provides the edit flow's fragments: a content fragment built on AbsAppLimitEditDialogFragment
 * and a bottom-sheet panel that hosts it. Both look up AppLimitSettingViewModel through the
 * activity's ViewModelProvider. They therefore share one instance with each other and with the
 * add-list screens of the same activity. The panel builds a fresh content fragment on each request
 * and recolours its sheet when shown.
 */
package com.coloros.familyguard.applimit.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.applimit.AbsAppLimitEditDialogFragment
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.limit.request.AppTimeLimitSetting
import applimit.ui.AppLimitSettingProvider
import theme.ColorAttrs
import color.ColorUtils2

/**
 * 编辑Dialog
 *
 */
@AndroidEntryPoint
class AppLimitEditDialogFragment :
    Hilt_AppLimitEditDialogFragment<AppTimeLimitSetting, AppTimeLimitSetting>() {

    @Inject
    lateinit var appLimitViewModelFactory: AppLimitSettingProvider

    /**
     * Only writes the tag and message to AppLog at debug level; nothing else is updated here.
     */
    override fun updateSetting(tag: String, message: String) {
        AppLog.d(tag, message)
    }

    override fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<AppTimeLimitSetting, AppTimeLimitSetting> {
        return ViewModelProvider(activity).get(AppLimitSettingViewModel::class.java)
    }

    /**
     * 编辑应用限额列表
     */
    @AndroidEntryPoint
    class AppLimitEditPanelFragment :
        Hilt_AppLimitEditDialogFragment_AppLimitEditPanelFragment<AppTimeLimitSetting, AppTimeLimitSetting>() {
        @Inject
        lateinit var appLimitViewModelFactory: AppLimitSettingProvider

        override fun createContentFragment(): AbsAppLimitEditDialogFragment<AppTimeLimitSetting, AppTimeLimitSetting> {
            return AppLimitEditDialogFragment()
        }

        /**
         * Returns 0, where the add panel returns Colors.text.
         */
        override fun getSettingOkButtonColorResId(): Int {
            return 0
        }

        override fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<AppTimeLimitSetting, AppTimeLimitSetting> {
            return ViewModelProvider(activity).get(AppLimitSettingViewModel::class.java)
        }

        /**
         * Same recolouring as the add panel: sheet background and navigation bar take the
         * BG_BOTTOM_MENUBAR colour, and only a COUIBottomSheetDialog inside a
         * COUIBottomSheetDialogFragment parent is affected.
         */
        override fun onShow(isShow: Boolean?) {
            super.onShow(isShow)
            (parentFragment as? COUIBottomSheetDialogFragment)?.dialog
                ?.let { it as? COUIBottomSheetDialog }
                ?.run {
                    setPanelBackgroundTintColor(
                        ColorUtils2.getAttrColor(context, ColorAttrs.BG_BOTTOM_MENUBAR)
                    )
                    setNavColor(ColorUtils2.getAttrColor(context, ColorAttrs.BG_BOTTOM_MENUBAR))
                }
        }
    }

}
