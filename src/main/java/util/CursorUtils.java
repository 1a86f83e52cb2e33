package util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a cursor's first row into a map of column name to value (integers as Long, floats as Double).
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /** The first row, or null when the cursor is null or has no row. The cursor is closed. */
    public static Map<String, Object> toMap(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        map.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        map.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        map.put(cursor.getColumnName(i), cursor.getBlob(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        map.put(cursor.getColumnName(i), cursor.getString(i));
                        break;
                    default:
                        map.put(cursor.getColumnName(i), null);
                }
            }
            return map;
        } finally {
            cursor.close();
        }
    }
}
