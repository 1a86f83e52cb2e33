/*
 * Wraps the Heytap Health SDK's authority API so callers can check which health scopes are granted
 * and ask the user for more. The three check methods turn on SDK logging and call init before
 * valid. The two request methods call request without init, so init must already have run, for
 * example through a check method or HealthInitializer. Results arrive through optional callbacks
 * or, in the suspend methods, as code/data pairs. checkHealthDataCapacity builds on
 * checkHealthPermission.
 */
package com.coloros.melrelio.health

import android.app.Activity
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.health.models.HealthDataCapacityLackRequestBean
import com.heytap.databaseengine.HeytapHealthApi
import com.heytap.databaseengine.apiv2.HResponse
import com.heytap.databaseengine.apiv2.auth.AuthResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.permission2.AuthPermissionMask

object HealthAuthUtils {
    private const val TAG = "HealthAuthUtils"

    @JvmStatic
    fun requestAuth(
        activity: Activity,
        successCallback: ((AuthResult?) -> Unit)?,
        failureCallback: ((Int) -> Unit)?
    ) {
        HeytapHealthApi.getInstance().authorityApi().request(
            activity, object : HResponse<AuthResult> {
                override fun onSuccess(result: AuthResult?) {
                    successCallback?.invoke(result)
                    AppLog.i(TAG, "auth onSuccess $result")
                }

                override fun onFailure(code: Int) {
                    failureCallback?.invoke(code)
                    AppLog.i(TAG, "auth onFailure $code")
                }
            })
    }

    @JvmStatic
    fun checkPermission(
        context: Context,
        authList: List<String>,
        callback: ((Int) -> Unit)?
    ) {
        HeytapHealthApi.setLoggable(true)
        HeytapHealthApi.init(context)
        HeytapHealthApi.getInstance().authorityApi().valid(object : HResponse<List<String>?> {
            override fun onSuccess(result: List<String>?) {
                AppLog.i(TAG, "Auth scope is $result")
                // Gives 0 only when the list is non-null and holds every requested scope, so an
                // empty authList with any non-null list gives 0. A null list or any missing scope
                // gives -1.
                var ret = if (result?.containsAll(authList) == true) {
                    0
                } else {
                    -1
                }
                callback?.invoke(ret)
                    ?: callback?.invoke(-1)
            }

            override fun onFailure(code: Int) {
                AppLog.e(TAG, "checkPermission auth onFailure $code")
                // Passes the SDK failure code through unchanged rather than -1.
                callback?.invoke(code)
            }
        })
    }

    @JvmStatic
    suspend fun checkHealthPermission(context: Context): Pair<Int, List<String>> {
        HeytapHealthApi.setLoggable(true)
        HeytapHealthApi.init(context)
        // Suspends until valid answers. Every success resumes with 100000, even when the scope
        // list is null. A failure resumes with the SDK code and an empty list, so callers must
        // check the code, not the list size.
        return suspendCancellableCoroutine { cont ->
            HeytapHealthApi.getInstance().authorityApi().valid(object : HResponse<List<String>?> {
                override fun onSuccess(result: List<String>?) {
                    AppLog.i(TAG, "Auth scope is $result")
                    if (result == null) {
                        cont.resume(
                            Pair(
                                100000,
                                mutableListOf()
                            )
                        )
                    } else {
                        // Copies the granted scopes into a new mutable list, so the returned pair
                        // does not hold the SDK's list object.
                        val list = mutableListOf<String>()
                        list.addAll(result)
                        cont.resume(
                            Pair(
                                100000,
                                list
                            )
                        )
                    }
                }

                override fun onFailure(code: Int) {
                    AppLog.e(TAG, "checkHealthPermission auth onFailure $code")
                    cont.resume(Pair(code, mutableListOf()))
                }
            })
        }
    }

    /**
     * Like requestAuth but with no callbacks: the outcome is only logged.
     */
    @JvmStatic
    fun startHealthAuth(activity: Activity) {
        AppLog.i(TAG, "startHealthAuth")
        HeytapHealthApi.getInstance().authorityApi().request(
            activity, object : HResponse<AuthResult?> {
                override fun onSuccess(result: AuthResult?) {
                    AppLog.i(TAG, "auth onSuccess $result")
                }

                override fun onFailure(code: Int) {
                    AppLog.e(TAG, "auth onFailure $code")
                }
            })
    }

    @JvmStatic
    fun checkAuthorization(
        activity: Activity,
        authList: List<String>,
        callback: ((Int) -> Unit)?,
    ) {
        HeytapHealthApi.setLoggable(true)
        HeytapHealthApi.init(activity)
        HeytapHealthApi.getInstance().authorityApi().valid(object : HResponse<List<String>?> {
            override fun onSuccess(result: List<String>?) {
                AppLog.i(TAG, "Auth scope is $result")
                // A null scope list makes this comparison null, not false, so the request screen
                // opens only when a non-null list lacks a scope.
                if (result?.containsAll(authList) == false) {
                    startHealthAuth(activity)
                }
                // Reports 0 even after opening the request screen, so 0 means the check finished,
                // not that every scope is granted.
                callback?.invoke(0)
            }

            override fun onFailure(code: Int) {
                AppLog.e(TAG, "Auth valid failed! Error code: $code")
                callback?.invoke(code)
            }
        })
    }

    @JvmStatic
    suspend fun checkHealthDataCapacity(
        context: Context,
        deviceId: String,
        authMask: Int
    ): Pair<Int, HealthDataCapacityLackRequestBean?> {
        // Example: with 100000 and a non-zero first value from resolveAuthMask, the caller gets
        // -100000 and a bean with all four flags false. A zero first value gives (100000, null).
        val result = checkHealthPermission(context)
        if (result.first == 100000) {
            val ret = AuthPermissionMask.resolveAuthMask(authMask, result.second)
            if (ret.first != 0) {
                return Pair(
                    -100000,
                    HealthDataCapacityLackRequestBean(
                        ret.first,
                        false,
                        false,
                        false,
                        false,
                        deviceId,
                        ret.second
                    )
                )
            }
            return Pair(100000, null)
        }
        // Here the scope list is always empty. Each flag is true unless the code equals its own
        // value, so 100008 gives flags true, false, true, true.
        val ret = AuthPermissionMask.resolveAuthMask(authMask, result.second)
        return Pair(
            result.first,
            HealthDataCapacityLackRequestBean(
                ret.first,
                result.first != 100007,
                result.first != 100008,
                result.first != 100004,
                result.first != 100006,
                deviceId,
                ret.second
            )
        )
    }
}
