/*
 * Provides a content provider under the media store's authority that answers image queries from an
 * in-memory list of column maps. Tests install it and add photos as maps of column name to value.
 * A query whose path contains "/images/" gets one cursor row per photo, each requested column
 * filled from the map, with null where the map has no such key. Other queries, such as ones for
 * videos, get an empty cursor with the requested columns. Writes change nothing.
 */
package album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Test support: the phone's media store (authority "media") holding the photos a test puts there, no videos. */
public class PhonePhotos extends ContentProvider {
    private final List<Map<String, Object>> photos = new ArrayList<>();

    /** Installs the media store on the phone. */
    static PhonePhotos install() {
        // Robolectric creates the provider, registers it under the media authority and returns the
        // instance that queries will reach.
        return Robolectric.setupContentProvider(PhonePhotos.class, MediaStore.AUTHORITY);
    }

    /** Puts a photo (its media store columns) on the phone. */
    void add(Map<String, Object> photo) {
        photos.add(photo);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath() != null && uri.getPath().contains("/images/")) {
            for (Map<String, Object> photo : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the photo's map lacks comes back as null.
                    row[i] = photo.get(projection[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts store nothing; only add() puts rows in the list.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
