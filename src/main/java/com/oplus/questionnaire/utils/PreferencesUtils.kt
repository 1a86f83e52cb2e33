/*
 * Wraps Android SharedPreferences reads and writes in blocking calls bounded by a 300 ms coroutine
 * timeout. The code picks the typed getter or editor method from the runtime type of the default
 * or the value. Reads pass through getPreference, which opens the named file via getPreferences
 * and dispatches on the default's type. Writes dispatch through the private Editor.put extension
 * and then call apply(). getPreference, putValue and clearPreferences catch and log exceptions,
 * while putAll lets a timeout or any other exception reach its caller.
 */
@file:JvmName("PreferencesUtils")

package com.oplus.questionnaire.utils

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import log.AppLogger

object PreferencesUtil {

private const val TAG = "PreferencesUtils"

/**
 * SharedPreferences工具类
 *
 * @see SharedPreferences
 *
 */
/**
 * 根据键获取对应类型的值
 *
 * 支持 Int、Float、Boolean、Long、String 类型，带超时机制防止协程和ANR
 *
 * @param context 上下文，用于获取 SharedPreferences
 * @param preferencesName SharedPreferences 的名称
 * @param key 键名
 * @param default 默认值，确定返回类型
 * @param D 泛型类型参数
 * @return 对应类型的值，如果获取失败或超时返回默认值
 */
@Suppress("UNCHECKED_CAST")
private fun <D> getPreference(
        context: Context,
        preferencesName: String,
        key: String,
        default: D,
        isSet: Boolean = false
): D? {
    // Starting from the default means the default is returned when the also block never assigns
    // value.
    var value: D? = default
    try {
        // 同步获取值，确保在协程上下文外也能正常执行
        runBlocking {
            // 使用超时机制防止协程和ANR
            withTimeout(300) {
                // The default's runtime type picks the getter, so a default of 5 calls getInt(key,
                // 5), and a String default falls to the last branch and is read with
                // getString(key, default.toString()).
                getPreferences(context, preferencesName)?.also { preferences ->
                    value = when (default) {
                        // 根据默认值的类型调用对应的 SharedPreferences 方法
                        is Int -> preferences.getInt(key, default)
                        is Float -> preferences.getFloat(key, default)
                        is Boolean -> preferences.getBoolean(key, default)
                        is Long -> preferences.getLong(key, default)
                        // 注意：此分支将 default 与条件的布尔结果做相等比较
                        (isSet && (default == null || default is Set<*>)) -> preferences.getStringSet(key, default as? Set<String>)
                        else -> preferences.getString(key, default?.toString())
                    } as D?
                }
            }
        }
    }
    catch (e: Exception) {
        // 捕获异常并记录错误信息，返回默认值
        AppLogger.error(TAG, "get failed: $preferencesName: [$key, $default], ${e.message}")
        // Reset so that any exception, including the timeout's cancellation exception, yields
        // exactly the default.
        value = default
    }
    // 记录获取结果
    AppLogger.info(TAG, "get: $preferencesName: [$key, $value, $default]")
    return value
}

/**
 * getPreference returns a nullable D, so the elvis guarantees a non-null Int: for a missing key
 * with default 0 the result is 0.
 */
fun getInt(context: Context, preferencesName: String, key: String, default: Int) = getPreference(context, preferencesName, key, default, false) ?: default

fun getLong(context: Context, preferencesName: String, key: String, default: Long) = getPreference(context, preferencesName, key, default, false) ?: default

/**
 * MODE_PRIVATE keeps the file readable only by this app.
 */
private fun getPreferences(context: Context, preferencesName: String) = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

@Suppress("UNCHECKED_CAST")
private fun SharedPreferences.Editor.put(key: String, value: Any?) {
    // A null value matches no typed branch and reaches putString(key, null), which removes the
    // key.
    when (value) {
        // 根据值的类型调用对应的编辑器方法
        is Int -> putInt(key, value)
        is Float -> putFloat(key, value)
        is Boolean -> putBoolean(key, value)
        is Long -> putLong(key, value)
        is Set<*> -> putStringSet(key, value as Set<String>)
        else -> putString(key, value?.toString())
    }
}

/**
 * 将键值对保存到 SharedPreferences 中
 *
 * 支持 Int、Float、Boolean、Long、String、Set<String> 类型，带超时机制防止协程和ANR
 *
 * @param context 上下文，用于获取 SharedPreferences
 * @param preferencesName SharedPreferences 的名称
 * @param key 键名
 * @param value 要保存的值
 * @param T 泛型类型参数
 */
fun <T> putValue(context: Context, preferencesName: String, key: String, value: T?) {
    // 记录保存值的信息
    AppLogger.info(TAG, "put: $preferencesName: [$key, $value]")
    // The log line runs before the try, so the attempted write is recorded even if the write then
    // fails; apply() updates memory at once and persists later.
    try {
        // 同步保存值，确保在协程上下文外也能正常执行
        runBlocking {
            // 使用超时机制防止协程和ANR
            withTimeout(300) {
                getPreferences(context, preferencesName)
                    ?.edit()
                    ?.also { editor ->
                        editor.put(key, value)
                        // 异步提交更改，不阻塞当前线程
                        editor.apply()
                    }
            }
        }
    }
    catch (e: Exception) {
        // 捕获异常并记录错误信息
        AppLogger.error(TAG, "put failed: $preferencesName: [$key, $value], ${e.message}")
    }
}

/**
 * 将多个键值对一次性保存到 SharedPreferences 中
 */
fun putAll(context: Context, preferencesName: String, map: Map<String, Any?>) {
    // 同步保存值，使用超时机制防止协程和ANR
    runBlocking {
        // All entries go through one editor and one apply(), so they are committed together rather
        // than one by one.
        withTimeout(300) {
            getPreferences(context, preferencesName)
                ?.edit()
                ?.also { editor ->
                    for ((key, value) in map) {
                        // Each value is dispatched through put, so a single map may mix Int, Long,
                        // Boolean, Float, Set and String values.
                        editor.put(key, value)
                    }
                    // 异步提交更改，不阻塞当前线程
                    editor.apply()
                }
        }
    }
}

/**
 * The key only appears in log messages, because editor.clear() removes every entry in the named
 * preferences file.
 */
fun clearPreferences(context: Context, preferencesName: String, key: String) {
    // 记录清除操作的信息
    AppLogger.info(TAG, "clear: $preferencesName: [$key]")

    try {
        // 同步清除值，确保在协程上下文外也能正常执行
        runBlocking {
            // 使用超时机制防止协程和ANR
            withTimeout(300) {
                getPreferences(context, preferencesName)
                    ?.edit()
                    ?.also { editor ->
                        editor.clear()
                        // 异步提交更改，不阻塞当前线程
                        editor.apply()
                    }
            }
        }
    }
    catch (e: Exception) {
        // 捕获异常并记录错误信息
        AppLogger.error(TAG, "clear failed: $preferencesName: [$key], ${e.message}")
    }
}
}
