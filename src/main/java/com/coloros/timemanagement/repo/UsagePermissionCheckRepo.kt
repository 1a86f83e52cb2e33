/*
 * Implements the permission-check time operations by sending one request per call through
 * AppUsageApi and reducing each response body to a plain result. A response counts as successful
 * only when its body is present and its code is 0. Any other outcome returns the default value
 * that was set before the call.
 */
package com.coloros.timemanagement.repo

import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.net.AppUsageApi
import com.coloros.timemanagement.net.QueryTimeAdd
import com.coloros.timemanagement.net.QueryTimeDelete
import com.coloros.timemanagement.net.QueryTimeFind

class UsagePermissionCheckRepo(private val networkTimeApi: AppUsageApi) : UsagePermissionCheck {

    companion object {
        const val TAG = "UsagePermissionCheckRepo"
    }

    override suspend fun deletePermissionCheckTime(keys: List<String>, bizId: Long):
            Boolean {
        var deleteSuccess = false
        networkTimeApi.queryTimeDelete(
            QueryTimeDelete(
                keys,
                bizId
            )
        ).body()?.let { queryTimeRsp ->
            if (queryTimeRsp.code == 0) {
                deleteSuccess = true
                AppLog.i2(TAG, "deletePermissionCheckTime success!")
            }
        }
        return deleteSuccess
    }

    override suspend fun findPermissionCheckTime(key: String, bizId: Long): String {
        // The empty string stands for no successful answer: a null body or a non-zero code leaves
        // it unchanged.
        var time = ""
        networkTimeApi.queryTimeFind(QueryTimeFind(key, bizId)).body()?.let { queryTimeRsp ->
            if (queryTimeRsp.code == 0) {
                // A successful response without data or time yields "0", so callers can tell it
                // apart from a failed lookup, which gives an empty string.
                time = queryTimeRsp.data?.time ?: "0"
                AppLog.i2(TAG, "findPermissionCheckTime success! time = ${queryTimeRsp.data}")
            } else {
                AppLog.i2(TAG, "findPermissionCheckTime error!")
            }
        }
        return time
    }

    override suspend fun addUsagePermissionCheckTime(key: String, bizId: Long, value: String):
            Boolean {
        var isSuccess = false
        networkTimeApi.queryTimeAdd(QueryTimeAdd(key, bizId, value)).body()?.let { queryTimeRsp ->
            if (queryTimeRsp.code == 0) {
                isSuccess = true
                AppLog.i2(TAG, "addUsagePermissionCheckTime success! time = $value")
            } else {
                AppLog.i2(TAG, "addUsagePermissionCheckTime error! time = $value")
            }
        }
        return isSuccess
    }
}
