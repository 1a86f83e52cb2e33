/*
 * Suspend API for reading a user's enabled flag, querying a user's usage time for a date and
 * device, and saving one package's usage duration. The two queries can return null.
 */
package com.coloros.timemanagement.util

import android.content.Context

interface UsageRepository2 {
    suspend fun checkEnabled(context: Context, userId: Long): Boolean?
    suspend fun queryUsageTime(
        context: Context,
        userId: Long,
        date: String,
        deviceId: String
    ): Long?
    suspend fun saveUsage(
        context: Context,
        userId: Long,
        date: String,
        packageName: String,
        duration: Int
    ): Boolean
}
