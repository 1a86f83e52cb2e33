/*
 * Wraps a Preferences DataStore with typed observe flows, blocking reads and writes that log
 * errors instead of throwing. Every observe function goes through readData, which turns a missing
 * key or an unreadable store into the caller's default. The Sync readers block until the first
 * value of those flows arrives. The save functions edit the store and log any failure, naming a
 * full disk separately. The global dataStore and getDataStore return the application's store, and
 * the Of-named functions give Java callers a store-first form.
 */
package com.coloros.melrelio.common.extension

import android.content.Context
import android.system.ErrnoException
import android.system.OsConstants
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.LifecycleCoroutineScope
import com.coloros.familyguard.common.extension.dataStore as contextDataStore
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Created once from the application context when first read; Java sees its getter as
 * globalDataStore.
 */
@get:JvmName("globalDataStore")
val dataStore = BaseApplication.appContext.contextDataStore

/**
 * Picks the full-disk message when the error text mentions ENOSPC or the cause is an
 * ErrnoException with that errno; otherwise it logs a generic message.
 */
private fun logSaveError(throwable: Throwable, name: String, value: Any?, isAsync: Boolean) {
    val asyncTip = if (isAsync) "asynchronously " else ""
    val message = throwable.message ?: ""
    val cause = throwable.cause
    if (message.contains("ENOSPC") ||
        message.contains("No space left on device") ||
        (cause is ErrnoException && cause.errno == OsConstants.ENOSPC)
    ) {
        AppLog.e("DataStore", "Failed to save data to DataStore $asyncTip: No space left on device.", throwable)
    } else {
        AppLog.e("DataStore", "Failed to save data to DataStore $asyncTip. ", throwable)
    }
}

fun getDataStore() = dataStore

/**
 * Renamed for the JVM because this function and the Context extension below would both compile to
 * a static getDataStore2(Context).
 */
@JvmName("getDataStore2Of")
fun getDataStore2(context: Context) = context.contextDataStore

fun Context.getDataStore2() = contextDataStore

/**
 * Blocks the calling thread until the store yields its first value; a missing key gives false.
 */
fun DataStore<Preferences>.readBooleanSync(key: Preferences.Key<Boolean>): Boolean =
    runBlocking {
        observeBoolean(key).first()
    }

fun DataStore<Preferences>.readBooleanSync(
    key: Preferences.Key<Boolean>,
    default: Boolean
): Boolean =
    runBlocking {
        observeBoolean(key, default).first()
    }

// The same reads and write, called with the store as the first argument.
@JvmName("readStringSyncOf")
fun readStringSync(store: DataStore<Preferences>, key: Preferences.Key<String>): String = store.readStringSync(key)

@JvmName("readIntSyncOf")
fun readIntSync(store: DataStore<Preferences>, key: Preferences.Key<Int>, default: Int = -1): Int =
    store.readIntSync(key, default)

@JvmName("saveDataOf")
suspend fun <T> saveData(store: DataStore<Preferences>, key: Preferences.Key<T>, value: T) = store.saveData(key, value)

fun DataStore<Preferences>.readBooleanSyncOrDefault(key: Preferences.Key<Boolean>, default: Boolean): Boolean =
    readBooleanSync(key, default)

/**
 * An IOException from the store is replaced by empty preferences, so map yields defaultValue
 * instead of failing. The flow emits again each time the stored preferences change.
 */
fun <T> DataStore<Preferences>.readData(
    key: Preferences.Key<T>,
    defaultValue: T
): Flow<T> = data
    // An unreadable store is treated as empty; other errors are rethrown
    .catch {
        if (it is IOException) {
            emit(emptyPreferences())
        } else {
            throw it
        }
    }
    .map { preferences ->
        preferences[key] ?: defaultValue
    }

/**
 * Example: with no default passed and the key absent, this returns -1.
 */
fun DataStore<Preferences>.readIntSync(
    key: Preferences.Key<Int>,
    default: Int = -1
): Int =
    runBlocking {
        observeInt(key, default).first()
    }

fun DataStore<Preferences>.readLongSync(
    key: Preferences.Key<Long>,
    default: Long = -1L
): Long =
    runBlocking {
        observeLong(key, default).first()
    }

fun DataStore<Preferences>.readStringSetSync(key: Preferences.Key<Set<String>>): Set<String> =
    runBlocking {
        observeStringSet(key).first()
    }

fun DataStore<Preferences>.readStringSync(key: Preferences.Key<String>): String =
    runBlocking {
        observeString(key).first()
    }

fun DataStore<Preferences>.readStringSync(
    key: Preferences.Key<String>,
    default: String
): String =
    runBlocking {
        observeString(key, default).first()
    }

/**
 * The parameter named default is the value written. A failed edit is logged and swallowed, so the
 * caller cannot tell it from a successful write.
 */
suspend fun <T> DataStore<Preferences>.saveData(
    key: Preferences.Key<T>,
    default: T
) {
    runCatching {
        edit { preferences ->
            preferences[key] = default
        }
    }.onFailure {
        AppLog.i("DataStore", "saveData onFailure ${it.message}")
        logSaveError(it, key.name, default, false)
    }
}

/**
 * In each observe function, the default applies both when the key is absent and when the store
 * cannot be read.
 */
fun DataStore<Preferences>.observeBoolean(
    key: Preferences.Key<Boolean>,
    default: Boolean = false
): Flow<Boolean> = readData(key, default)

fun DataStore<Preferences>.observeInt(
    key: Preferences.Key<Int>,
    default: Int = -1
): Flow<Int> = readData(key, default)

fun DataStore<Preferences>.observeLong(
    key: Preferences.Key<Long>,
    default: Long = -1L
): Flow<Long> = readData(key, default)

fun DataStore<Preferences>.observeString(
    key: Preferences.Key<String>,
    default: String = ""
): Flow<String> = readData(key, default)

fun DataStore<Preferences>.observeStringSet(
    key: Preferences.Key<Set<String>>,
    default: Set<String> = emptySet()
): Flow<Set<String>> = readData(key, default)

/**
 * Returns at once. The write runs on the IO dispatcher inside the given scope and stops if that
 * scope is cancelled. Errors are logged with the asynchronous wording.
 */
fun <T> DataStore<Preferences>.saveDataAsync(
    job: LifecycleCoroutineScope,
    key: Preferences.Key<T>,
    default: T
) {
    job.launch(Dispatchers.IO) {
        runCatching {
            edit { preferences ->
                preferences[key] = default
            }
        }.onFailure {
            AppLog.i("DataStore", "saveDataAsync onFailure ${it.message}")
            logSaveError(it, key.name, default, true)
        }
    }
}
