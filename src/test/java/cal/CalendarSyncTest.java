/*
 * Starts a system sync of the family calendar account through SyncService's bound binder and
 * checks that a server event is written into the family's calendar on the phone, with its creator
 * and a stored sync marker. The startSync method is found by reflection on the binder's class and
 * invoked while the calling uid is set to the system's. The results are polled with await, because
 * the sync runs on the main looper.
 */
package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.coloros.ocalendar.syncadapter.SyncService;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import common.ServerSession;

import server.AppServer;

/** A sync that the system asks of the family calendar account writes the family's events into the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    /**
     * Started once for the class in startServer and stopped in stopServer.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void systemSyncWritesTheFamilysEventsIntoThePhonesCalendar() throws Exception {
        SystemCalendar calendar = CalendarSession.familyCalendar(server);
        String owner = "local_calendar@ofamily" + CalendarSession.signIn(server, calendar);
        // The event is added after sign-in has settled, so only the sync started below can bring
        // it to the phone.
        long tomorrow = System.currentTimeMillis() + 24 * 3600_000L;
        server.table("events").add(CalendarSession.event("calendar-42", "event-1", "Piano lesson", tomorrow,
                "child-1"));

        // Binding with the sync adapter action returns the adapter's binder.
        IBinder adapter = Robolectric.buildService(SyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        Method startSync = null;
        // If several methods are named startSync, the last one found is used.
        for (Method method : adapter.getClass().getMethods()) {
            if (method.getName().equals("startSync")) {
                startSync = method;
            }
        }
        // Only the system may start a sync.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        startSync.invoke(adapter, null, "com.android.calendar", new Account(owner, "com.heytap"),
                new Bundle());
        // Reset right after the call, so the system uid does not carry over into later binder
        // calls.
        ShadowBinder.reset();

        // With an empty list as the "none" value, await loops until the query returns at least one
        // row.
        List<ContentValues> events = CalendarSession.await(() -> calendar.rows("Events", "sync_data1 = ?", "event-1"),
                List.of());
        assertEquals(1, events.size());
        assertEquals("Piano lesson", events.get(0).getAsString("title"));
        // In the family's calendar on the phone.
        List<ContentValues> calendars = calendar.rows("Calendars", "ownerAccount = ?", owner);
        assertEquals(1, calendars.size());
        // The event row's calendar_id matches the _id of the family's calendar on the phone.
        assertEquals(calendars.get(0).getAsString("_id"), events.get(0).getAsString("calendar_id"));
        // sync_data3 carries the server event's createBy.
        assertEquals("child-1", events.get(0).getAsString("sync_data3"));
        // The next sync asks only for changes after this one.
        assertFalse(CalendarSession.await(() -> calendar.rows("Calendars", "cal_sync1 IS NOT NULL"), List.of()).isEmpty());
    }
}
