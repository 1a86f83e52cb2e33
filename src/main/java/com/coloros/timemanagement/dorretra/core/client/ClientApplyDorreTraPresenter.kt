package com.coloros.timemanagement.dorretra.core.client

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timelimit.TimeLimitResponse

internal class ClientApplyDorreTraPresenter {

    /**
     * Built on first use only.
     */
    private val gson: Gson by lazy { Gson() }

    fun handleAddDorreTraSetting(
        context: Context,
        version: Int,
        json: String,
        originMetaJson: String
    ) {
        // Returns before the add is handled. The work runs on GlobalScope, so it is not cancelled
        // with the caller and its outcome never comes back here.
        GlobalScope.launch {
            suspendHandleAddDorreTraSetting(context, version, json, originMetaJson)
        }
    }

    fun handleDelayPhoneDorreTraSetting(context: Context, json: String, metaData: String) {
        // Each call launches separately, so calls for the same setting may finish in any order.
        GlobalScope.launch {
            suspendHandleDelayPhoneDorreTraSetting(context, json, metaData)
        }
    }

    fun handleDeleteDorreTraSetting(context: Context, json: String, metaData: String) {
        GlobalScope.launch {
            suspendHandleDeleteDorreTraSetting(context, json, metaData)
        }
    }

    fun handleSyncDorreTraSetting(context: Context, json: String, metaData: String) {
        GlobalScope.launch {
            suspendHandleSyncDorreTraSetting(context, json, metaData)
        }
    }

    fun handleUpdateDorreTraSetting(
        context: Context,
        json: String,
        originMetaJson: String
    ) {
        GlobalScope.launch {
            suspendHandleUpdateDorreTraSetting(context, json, originMetaJson)
        }
    }

    // Result callback of the add request in suspendHandleAddDorreTraSetting
    private suspend fun TimeLimitResponse?.onBusinessResult(
        context: Context,
        json: String,
        metaData: String
    ) {
        // A null response still reaches the handler, with null as the response json and the
        // request json and metadata passed on unchanged.
        addDorreTraSettingWithResult(context, this?.json, json, metaData)
    }

    // Business failure callback of the add request in suspendHandleAddDorreTraSetting
    private suspend fun onBusinessFailure(
        code: Int,
        desc: String,
        context: Context,
        json: String,
        metaData: String,
        failure: TimeLimitResponse?
    ) {
        AppLog.d(TAG, "updateDorreTraSetting businessFailure $code $desc")
        handleBusinessFailure(context, code, json, metaData, 25)
    }

    companion object {
        private const val TAG = "ClientApplyDorreTraPresenter"
    }
}
