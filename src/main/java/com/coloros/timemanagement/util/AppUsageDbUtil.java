/*
 * Helpers that close resources while swallowing any exception, plus an upsert of one key/value
 * pair into the WellBeingProvider app_settings table. setSettingsValue acquires a provider client,
 * updates the row matching the key, inserts a row only when nothing matched, and closes the client
 * in finally.
 */
package com.coloros.timemanagement.util;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.timemanagement.guareded.GuardedUsageUploadUtils;

public class AppUsageDbUtil {
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 向WellBeingProvider中插入数据.
     *
     * @param context Android上下文对象.
     * @param key     key.
     * @param value   value.
     */
    public static void setSettingsValue(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);

        ContentProviderClient providerClient = GuardedUsageUploadUtils.acquireProviderClient(context, WellBeingProviderUris.baseUri);
        // Without a client, nothing is written and no error is reported to the caller.
        if (providerClient == null) {
            return;
        }
        try {
            Uri appSettingsUri = WellBeingProviderUris.appSettingsUri;
            // update returns the number of rows changed. Zero means no row has this key, so the
            // key column is added to values only for the insert; an update rewrites the value
            // column alone.
            if (providerClient.update(appSettingsUri, values, "key=?", new String[]{key}) == 0) {
                values.put("key", key);
                providerClient.insert(appSettingsUri, values);
            }
            values.clear();
        } catch (Exception e) {
            // Any provider failure is only logged; the caller cannot tell whether the write
            // happened.
            AppLog.w("AppUsageDBUtil", "setSettingsValue() e: " + e);
        } finally {
            closeQuietly(providerClient);
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {

            }
        }
    }
}
