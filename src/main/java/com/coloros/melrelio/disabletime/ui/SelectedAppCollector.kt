/*
 * Forwards each value of the child-id flow to the edit fragment. A non-null list filters the view
 * model's whitelist and then rewrites the jump view summary with the new count, while null is only
 * logged.
 */
package com.coloros.melrelio.disabletime.ui

import appres.AppStringRes
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 已选中的应用的收集器
 */
internal class SelectedAppCollector(
    private val fragment: DisabledTimeEditDialogFragment
) : FlowCollector<ArrayList<String>?> {
    override suspend fun emit(value: ArrayList<String>?) {
        onSelectedAppsChanged(value)
    }

    private fun onSelectedAppsChanged(selectedApp: ArrayList<String>?) {
        AppLog.d(TAG, "selectedApp ${selectedApp?.size}")
        // Null is what resetEditInfo emits to clear the selection; the summary is left as it was.
        if (selectedApp != null) {
            // Filtering comes before the summary so getWhiteListCount reflects the new selection.
            fragment.viewModel.filterWhiteListApps(selectedApp)
            fragment.binding.jumpView.setTitleAndSummary(
                fragment.getString(AppStringRes.whitelist_apps_new),
                fragment.getString(AppStringRes.selected_app_count, fragment.viewModel.getWhiteListCount())
            )
        }
    }

    companion object {
        private const val TAG = "DisabledTimeEditDialogFragment"
    }
}
