/*
 * Suspending operations to read, store and delete permission-check time values, each scoped by a
 * key and a bizId.
 */
package com.coloros.timemanagement.repo

interface UsagePermissionCheck {
    suspend fun findPermissionCheckTime(key: String, bizId: Long): String
    suspend fun addUsagePermissionCheckTime(key: String, bizId: Long, value: String): Boolean
    suspend fun deletePermissionCheckTime(keys: List<String>, bizId: Long): Boolean
}
