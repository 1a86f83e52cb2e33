/*
 * Supplies the concrete adapters, logging and view model for the add-app-limit list fragment and
 * for the bottom-sheet panel that hosts it. Both classes get AppLimitSettingViewModel from the
 * activity's ViewModelProvider, so the panel and the content fragment it creates share one
 * instance. Selections in the main list flow into that view model. Every selection change in
 * either adapter enables the function button only when something is selected.
 */
package com.coloros.familyguard.applimit.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.applimit.adapters.AddLimitAppListAdapter
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.applimit.AbsAddAppLimitListAdapter
import com.coloros.timemanagement.applimit.AbsAddAppLimitListFragment
import com.coloros.timemanagement.applimit.AbsAddAppLimitListFragment.AbsAddAppLimitListPanelFragment
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.limit.request.AppTimeLimitSetting
import applimit.ui.AppLimitSettingProvider
import res.Colors
import theme.ColorAttrs
import color.ColorUtils2

@AndroidEntryPoint
class AddAppLimitListFragment :
    Hilt_AddAppLimitListFragment<AppTimeLimitSetting, AppTimeLimitSetting>() {

    @Inject
    lateinit var appLimitViewModelFactory: AppLimitSettingProvider

    /**
     * Each selection change stores the selected apps in the shared view model before updating the
     * button, so the view model always holds the latest selection.
     */
    override fun createListAdapter(): AbsAddAppLimitListAdapter<AppTimeLimitSetting, out RecyclerView.ViewHolder> =
        AddLimitAppListAdapter { selectedApps ->
            viewModel.setSelectedApps(selectedApps)
            updateFuncButton(selectedApps.isNotEmpty())
        }

    /**
     * Unlike the main list adapter, this one writes nothing to the view model; its callback only
     * refreshes changed items and the button state.
     */
    override fun createResultAdapter(): AbsAddAppLimitListAdapter<AppTimeLimitSetting, out RecyclerView.ViewHolder> {
        return AddLimitAppListAdapter { selectedApps ->
            notifyChangedItems()
            updateFuncButton(selectedApps.isNotEmpty())
        }
    }

    override fun log(tag: String?, message: String?) {
        AppLog.d(tag, message)
    }

    /**
     * Activity-scoped lookup, giving the same instance that the panel's getViewModel returns.
     */
    override fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<AppTimeLimitSetting, AppTimeLimitSetting> {
        return ViewModelProvider(activity)[AppLimitSettingViewModel::class.java]
    }

    /**
     * 新增应用限额列表
     */
    @AndroidEntryPoint
    class AddAppLimitListPanelFragment :
        Hilt_AddAppLimitListFragment_AddAppLimitListPanelFragment<AppTimeLimitSetting, AppTimeLimitSetting>() {

        @Inject
        lateinit var appLimitViewModelFactory: AppLimitSettingProvider

        /**
         * Returns a new content fragment on every call.
         */
        override fun createContentFragment(): AbsAddAppLimitListFragment<AppTimeLimitSetting, AppTimeLimitSetting> {
            return AddAppLimitListFragment()
        }

        override fun getViewModel(activity: FragmentActivity): AbsAppLimitSettingViewModel<AppTimeLimitSetting, AppTimeLimitSetting> {
            return ViewModelProvider(activity)[AppLimitSettingViewModel::class.java]
        }

        override fun getSettingOkButtonColorResId(): Int {
            return Colors.text
        }

        /**
         * After the base handling, tints the sheet panel and the navigation bar with the
         * BG_BOTTOM_MENUBAR attribute colour; nothing changes unless the parent is a
         * COUIBottomSheetDialogFragment whose dialog is a COUIBottomSheetDialog.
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
