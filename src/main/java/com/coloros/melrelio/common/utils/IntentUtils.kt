/*
 * Reads extras from an Intent that may be null, returning a fallback instead of throwing: false
 * for booleans, the caller's default for ints, an empty string for strings and null for string
 * arrays. Any Throwable from the lookup is logged and replaced by that same fallback.
 */
package com.coloros.melrelio.common.utils

import android.content.Intent
import com.coloros.melrelio.common.log.AppLog

/**
 * Intent的工具类
 */
object IntentUtils {

    /**
     * 从intent中获取Boolean数据
     */
    @JvmStatic
    fun getBooleanExtraSafe(intent: Intent?, key: String?): Boolean {
        return try {
            intent?.getBooleanExtra(key, false) ?: false
        } catch (e: Throwable) {
            AppLog.e(TAG, "getBooleanExtra Exception: ${e.message}")
            false
        }
    }

    /**
     * 从intent中获取Int数据
     */
    @JvmStatic
    fun getIntExtraSafe(intent: Intent?, key: String?, default: Int): Int {
        return try {
            intent?.getIntExtra(key, default) ?: default
        } catch (e: Throwable) {
            AppLog.e(TAG, "getIntExtra Exception: ${e.message}")
            default
        }
    }

    /**
     * 从intent中获取String数据
     */
    @JvmStatic
    fun getStringExtraSafe(intent: Intent?, key: String?): String {
        return try {
            // A missing key and a null intent both give an empty string, so callers cannot tell
            // them apart from an extra that really is empty.
            intent?.getStringExtra(key) ?: ""
        } catch (e: Throwable) {
            AppLog.e(TAG, "getStringExtra Exception: ${e.message}")
            ""
        }
    }

    /**
     * 从intent中获取String数组数据
     */
    @JvmStatic
    fun getStringArrayExtraSafe(intent: Intent?, key: String?): Array<String>? {
        return try {
            intent?.getStringArrayExtra(key)
        } catch (e: Throwable) {
            AppLog.e(TAG, "getBooleanExtra Exception: ${e.message}")
            null
        }
    }

    private const val TAG = "IntentUtils"
}
