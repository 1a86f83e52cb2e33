package com.coloros.melrelio.applimit.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import app.limit.request.AppTimeLimitSetting
import appres.AppStringRes
import com.coloros.familyguard.applimit.ui.AddAppLimitListFragment
import com.coloros.familyguard.applimit.ui.AppLimitEditDialogFragment
import com.coloros.familyguard.applimit.viewmodels.AppLimitSettingViewModel
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.util.nullToFalse
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The member's app limits as a preference list. A row opens the limit editor; the add row opens the
 * app picker, whose Done opens the limit editor for the picked apps; the toolbar's edit item turns
 * on delete mode, where rows are checked into the view model's selection that the host deletes.
 * The view model is the host's (activity scope).
 */
@AndroidEntryPoint
class AppLimitSettingFragment : Hilt_AppLimitSettingFragment() {

    companion object {
        private const val TAG = "AppLimitSettingFragment"
        private const val KEY_ADD = "key_app_limit_add"
        private const val KEY_LIST = "key_app_limit_list"
        private val EDIT_TAG = AppLimitEditDialogFragment::class.simpleName
    }

    private val viewModel: AppLimitSettingViewModel by activityViewModels()

    private var listCategory: PreferenceCategory? = null

    override fun getTitle(): String = getString(R.string.app_usage_main_app_limit_time)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = screen
        screen.addPreference(Preference(context).apply {
            key = KEY_ADD
            title = getString(AppStringRes.add_app_limit_title)
            setOnPreferenceClickListener {
                openAddList()
                true
            }
        })
        listCategory = PreferenceCategory(context).apply { key = KEY_LIST }
        screen.addPreference(listCategory!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEditMenu(true)
        viewModel.getLimitRecordList().observe(viewLifecycleOwner) { showLimits(it) }
        viewModel.getDeleting().observe(viewLifecycleOwner) { deleting ->
            findPreference<Preference>(KEY_ADD)?.isVisible = !deleting
            showLimits(viewModel.getLimitRecordList().value.orEmpty())
            if (!deleting) {
                showEditMenu(true)
            }
        }
        viewModel.getOpenFlag().observe(viewLifecycleOwner) { all ->
            if (viewModel.getDeleting().value.nullToFalse()) {
                select(if (all) viewModel.getLimitRecordList().value.orEmpty() else emptyList())
            }
        }
        // Done in the app picker counts up: the picked apps go to the limit editor; the editor's
        // cancel, back or a touch outside it count back to 0, which closes it
        viewModel.refreshCounter.observe(viewLifecycleOwner) { if (it > 0) showEditSheet() else dismiss(EDIT_TAG) }
        // a limit sent to the server closes the editor and the picker
        viewModel.getSaveResponse().observe(viewLifecycleOwner) {
            dismiss(EDIT_TAG)
            dismiss(AddAppLimitListFragment::class.simpleName)
            viewModel.resetReloadInstructionTrigger()
        }
        viewModel.loadAppListAndLimitList()
    }

    /** The limit editor: a sheet whose panel holds the pickers and whose toolbar sends the limit. */
    private fun showEditSheet() {
        if (parentFragmentManager.findFragmentByTag(EDIT_TAG) != null) return
        COUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(AppLimitEditDialogFragment.AppLimitEditPanelFragment())
        }.show(parentFragmentManager, EDIT_TAG)
    }

    private fun dismiss(tag: String?) {
        (parentFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }

    /** Outside delete mode the toolbar offers the edit item, which turns delete mode on. */
    private fun showEditMenu(show: Boolean) {
        val toolbar = getToolbar() ?: return
        toolbar.menu.clear()
        if (!show || viewModel.getLimitRecordList().value.isNullOrEmpty()) return
        toolbar.inflateMenu(R.menu.menu_app_limit_setting)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_enter_edit_mode) {
                viewModel.getDeleting().value = true
                true
            } else {
                false
            }
        }
    }

    private fun showLimits(limits: List<AppTimeLimitSetting>) {
        val category = listCategory ?: return
        val context = preferenceManager.context
        val deleting = viewModel.getDeleting().value.nullToFalse()
        val selected = viewModel.getSelectedLimitList().value.orEmpty().map { it.packageNameOrEmpty() }.toSet()
        AppLog.d(TAG, "showLimits ${limits.size} deleting: $deleting")
        category.removeAll()
        limits.forEach { app ->
            val summary = summaryOf(app)
            val row = if (deleting) {
                CheckBoxPreference(context).apply {
                    isChecked = app.packageNameOrEmpty() in selected
                    setOnPreferenceChangeListener { _, checked ->
                        toggle(app, checked as Boolean)
                        true
                    }
                }
            } else {
                Preference(context).apply {
                    setOnPreferenceClickListener {
                        openEditor(app)
                        true
                    }
                }
            }
            row.key = app.packageNameOrEmpty()
            row.title = app.appNameOrEmpty()
            row.summary = summary
            category.addPreference(row)
        }
        if (!deleting) {
            showEditMenu(true)
        }
    }

    /** Daily limit and repeat days; the server's day mask is shifted up one bit as the editor does. */
    private fun summaryOf(app: AppTimeLimitSetting): String {
        val context = requireContext()
        val millis = app.limitMillis ?: 0
        val time = viewModel.formatLimitTime(context, millis / 3600000, millis % 3600000 / 60000)
        val days = viewModel.formatRepeatDays(context, app.limitDayOfWeekOrZero() * 2)
        return "$time $days"
    }

    private fun toggle(app: AppTimeLimitSetting, checked: Boolean) {
        val current = viewModel.getSelectedLimitList().value.orEmpty().filter { it.packageNameOrEmpty() != app.packageNameOrEmpty() }
        select(if (checked) current + app else current)
    }

    private fun select(list: List<AppTimeLimitSetting>) {
        viewModel.getSelectedLimitList().value = list
        viewModel.getResetFlag().value = list.isNotEmpty() && list.size == viewModel.getLimitRecordList().value?.size
        listCategory?.let { category ->
            val packages = list.map { it.packageNameOrEmpty() }.toSet()
            for (i in 0 until category.preferenceCount) {
                (category.getPreference(i) as? CheckBoxPreference)?.let { it.isChecked = it.key in packages }
            }
        }
    }

    private fun openEditor(app: AppTimeLimitSetting) {
        viewModel.resetEditData()
        // no picked apps: the editor loads and changes the stored limit of this package
        viewModel.setSelectedApps(null)
        viewModel.setPackageName(app.packageNameOrEmpty())
        viewModel.setEditFlag(true)
        showEditSheet()
    }

    private fun openAddList() {
        viewModel.reset()
        viewModel.resetEditData()
        viewModel.setEditFlag(false)
        AddAppLimitListFragment().show(parentFragmentManager, AddAppLimitListFragment::class.simpleName)
    }
}
