package cal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import app.calendar2.CalendarUris;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's calendar provider for the tests: Robolectric has none. Rows of calendars, events,
 * reminders and extended properties live in an in-memory SQLite database; instances are worked out from the events for
 * the asked window (one-off events, and FREQ/INTERVAL rules), as the platform's provider does. Deleting an event
 * through a non-sync-adapter URI only marks it deleted, as there.
 */
public class SystemCalendar extends ContentProvider {
    /**
     * Milliseconds in one day (86,400,000); day counts and millisecond times are converted with it
     * throughout.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The Julian day number of the Unix epoch day: julianDay(0, true) is 2440588, and millis of
     * 86,400,000 is 2440589.
     */
    private static final int EPOCH_JULIAN_DAY = 2440588;
    /**
     * Created in onCreate; it exists only in memory, so every provider instance starts with empty
     * tables.
     */
    private SQLiteDatabase db;

    /**
     * Installs the phone's calendar app and registers the provider under the calendar authority the app resolves on this phone (the vendor's) and under the
     * platform's, which the system's sync names; the tests read its rows.
     */
    public static SystemCalendar install() {
        // The calendar apps that host it (the vendor's and the platform's).
        for (String app : new String[] {"com.coloros.calendar", CalendarContract.AUTHORITY}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            // The calendar app holds the calendar permissions (requested and granted).
            info.requestedPermissions = new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            // The two flags pair one-to-one with the permissions in the array above.
            info.requestedPermissionsFlags = new int[] {3, 3};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Robolectric creates the provider (which calls onCreate) and binds it to the app's
        // calendar authority.
        SystemCalendar calendar = Robolectric.setupContentProvider(SystemCalendar.class, CalendarUris.getAuthority());
        // The same instance is also registered under the platform authority, so both URIs read and
        // write one database.
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        return calendar;
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        // Only a base set of columns is declared; addColumns adds any others the app writes later.
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                + " ownerAccount TEXT, calendar_displayName TEXT, cal_sync1 TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0, rrule TEXT, hasExtendedProperties INTEGER,"
                + " eventLocation TEXT, description TEXT, sync_data1 TEXT, sync_data2 TEXT, sync_data3 TEXT, sync_data4 TEXT,"
                + " sync_data5 TEXT, sync_data6 TEXT, sync_data7 TEXT, sync_data8 TEXT, sync_data9 TEXT, sync_data10 TEXT,"
                + " deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
                + " method INTEGER)");
        db.execSQL("CREATE TABLE ExtendedProperties (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " name TEXT, value TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        // The table comes from the first path segment only, so "events/7" and "events" both map to
        // Events; the id in the path is ignored and only the selection filters rows.
        switch (uri.getPathSegments().get(0)) {
            case "calendars": return "Calendars";
            case "events": return "Events";
            case "reminders": return "Reminders";
            case "extendedproperties": return "ExtendedProperties";
            default: throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    private static boolean bySyncAdapter(Uri uri) {
        // Only the exact text "true" counts; a missing parameter or any other value means a normal
        // caller.
        return "true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
    }

    /** Columns the app writes that the table doesn't have yet are added, typed by their first value. */
    private void addColumns(String table, ContentValues values) {
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                have.add(c.getString(1));
            }
        }
        for (String key : values.keySet()) {
            if (!have.contains(key)) {
                Object value = values.get(key);
                // The type comes from this first value only; a null value gets TEXT.
                String type = value instanceof Number || value instanceof Boolean ? "INTEGER" : "TEXT";
                // This must run before the insert or update, which would otherwise fail on a
                // column the table doesn't have.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + " " + type);
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table;
        if ("instances".equals(path.get(0))) {
            // The path is instances/<kind>/<from>/<to>; with "whenbyday" the bounds are Julian
            // days, otherwise they are taken as milliseconds.
            boolean byDay = "whenbyday".equals(path.get(1));
            long from = Long.parseLong(path.get(2));
            long to = Long.parseLong(path.get(3));
            // A day bound becomes local midnight in UTC millis; with an offset of +2 h, from =
            // 2440589 gives 86,400,000 − 7,200,000 = 79,200,000. The end becomes one millisecond
            // before the local midnight that follows day "to".
            expandInstances(byDay ? (from - EPOCH_JULIAN_DAY) * DAY - offset(from) : from,
                    byDay ? (to - EPOCH_JULIAN_DAY + 1) * DAY - offset(to) - 1 : to);
            table = "Instances";
        } else {
            table = table(uri);
        }
        // The projection, selection and sort order are pasted into the SQL as they are; only
        // selectionArgs are bound.
        String sql = "SELECT " + (projection == null ? "*" : String.join(",", projection)) + " FROM " + table
                + (selection == null ? "" : " WHERE " + selection) + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        Cursor result = db.rawQuery(sql, selectionArgs);
        // The rows are read now, under the lock: the app queries from several threads at once (the list's tabs), and
        // the next query's window rebuilds the Instances table that a cursor read later would read.
        result.getCount();
        return result;
    }

    private static long offset(long julianDay) {
        // The zone offset is taken at UTC midnight of that day.
        return TimeZone.getDefault().getOffset((julianDay - EPOCH_JULIAN_DAY) * DAY);
    }

    private static long julianDay(long millis, boolean allDay) {
        // All-day times are already UTC dates, so they get no shift; timed events are moved to
        // local wall time before the day is counted.
        long local = millis + (allDay ? 0 : TimeZone.getDefault().getOffset(millis));
        // floorDiv keeps times before the epoch on the right day; −1 ms gives 2440587.
        return Math.floorDiv(local, DAY) + EPOCH_JULIAN_DAY;
    }

    /** The instances of every live event that overlap [begin, end], in a table of the platform's instance columns. */
    private void expandInstances(long begin, long end) {
        db.execSQL("DROP TABLE IF EXISTS Instances");
        // "WHERE 0" copies the Events columns, including those added so far, plus event_id and the
        // four instance columns, with no rows; "end" is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE Instances AS SELECT _id AS event_id, *, CAST(0 AS INTEGER) AS begin,"
                + " CAST(0 AS INTEGER) AS \"end\", CAST(0 AS INTEGER) AS startDay, CAST(0 AS INTEGER) AS endDay"
                + " FROM Events WHERE 0");
        // Rows marked deleted by a normal delete get no instances.
        try (Cursor c = db.rawQuery("SELECT _id, dtstart, dtend, allDay, rrule FROM Events WHERE deleted = 0", null)) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long start = c.getLong(1);
                // An event with no dtend gets length 0, so each instance begins and ends at the
                // same time.
                long length = c.isNull(2) ? 0 : c.getLong(2) - start;
                boolean allDay = c.getInt(3) == 1;
                for (long at : occurrences(start, c.getString(4), end)) {
                    // Occurrences are generated up to the window's end; those that end before its
                    // begin are dropped here.
                    if (at + length < begin) {
                        continue;
                    }
                    // An all-day end is exclusive, so one millisecond is taken off for the end
                    // day. A one-day event with dtstart = 0 and dtend = 86,400,000 gets an end day
                    // of 2440588, the same as its start day.
                    long last = length > 0 && allDay ? at + length - 1 : at + length;
                    // Each instance copies the whole event row, then sets its own begin, end and
                    // day numbers.
                    db.execSQL("INSERT INTO Instances SELECT _id AS event_id, *, ?, ?, ?, ? FROM Events WHERE _id = ?",
                            new Object[] {at, at + length, julianDay(at, allDay), julianDay(last, allDay), id});
                }
            }
        }
    }

    private static List<Long> occurrences(long start, String rrule, long until) {
        List<Long> result = new ArrayList<>();
        // An event with no rule has one occurrence, if it starts by the window's end.
        if (rrule == null || rrule.isEmpty()) {
            if (start <= until) {
                result.add(start);
            }
            return result;
        }
        String freq = "";
        int interval = 1;
        // Only FREQ and INTERVAL are read; any other rule part is ignored.
        for (String part : rrule.split(";")) {
            String[] kv = part.split("=");
            if (kv[0].equals("FREQ")) {
                freq = kv[1];
            } else if (kv[0].equals("INTERVAL")) {
                interval = Integer.parseInt(kv[1]);
            }
        }
        // Any FREQ other than DAILY, WEEKLY or MONTHLY, including none, steps by years.
        int field = freq.equals("DAILY") ? Calendar.DAY_OF_MONTH : freq.equals("WEEKLY") ? Calendar.WEEK_OF_YEAR
                : freq.equals("MONTHLY") ? Calendar.MONTH : Calendar.YEAR;
        // The Calendar uses the default zone, so a daily step keeps the local clock time across
        // offset changes. "FREQ=WEEKLY;INTERVAL=2" adds two weeks per step.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(start);
        // At most 500 occurrences are made per event, however far off the window's end is.
        for (int i = 0; at.getTimeInMillis() <= until && i < 500; i++) {
            result.add(at.getTimeInMillis());
            at.add(field, interval);
        }
        return result;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        addColumns(table, values);
        long id = db.insertOrThrow(table, null, values);
        // The query is cleared from the returned URI before the id is added, so
        // ".../events?caller_is_syncadapter=true" with a new row 7 gives ".../events/7".
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        addColumns(table, values);
        return db.update(table, values, selection, selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        // A normal caller's event delete becomes an update that sets deleted and dirty, and it
        // returns the count of rows marked. Only a sync adapter's delete, or a delete on another
        // table, removes rows.
        if (table.equals("Events") && !bySyncAdapter(uri)) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            return db.update(table, deleted, selection, selectionArgs);
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    /** The rows of one table, each as column=value text, for the tests to read. */
    public synchronized List<ContentValues> rows(String table, String selection, String... args) {
        List<ContentValues> rows = new ArrayList<>();
        // The selection is pasted into the SQL as it is, with args bound to its placeholders.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + (selection == null ? "" : " WHERE " + selection), args)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every value is read with getString, so numbers come back as text, such as
                    // "1" for deleted.
                    row.put(c.getColumnName(i), c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
