/*
 * Sets up a family with the member signed in, then calls the app's content provider with an event
 * bundle, as another app would. It checks both the status the provider returns at once and the
 * record the server receives afterwards.
 */
package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import account.Phone;

import com.coloros.melrelio.common.database.provider.MelreLioProvider;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.MemberEndpoints;

/**
 * On the guarded phone: Bob, signed in from the launcher, handles a security event in the phone's security app,
 * which tells the app's provider; the app reports the handled event to the app server.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityEventHandledTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eventHandledInTheSecurityAppReachesTheServer() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        // The member's session is active here, and the handler field checked at the end must carry
        // the member's id.
        Phone.home("child-1", "Bob");

        // The security app (holding the provider's permission) calls the app's provider.
        Application app = RuntimeEnvironment.getApplication();
        // The provider's call path checks this permission, so the test grants it to the
        // application before calling.
        shadowOf(app).grantPermissions(MelreLioProvider.COMPONENT_SAFE_PERMISSION);
        Bundle event = new Bundle();
        event.putString(MelreLioProvider.METHOD_PARAM_INSTRUCTION_ID, "ins-42");
        event.putString(MelreLioProvider.METHOD_PARAM_LOCAL_ID, "local-7");
        event.putLong(MelreLioProvider.METHOD_PARAM_HANDLED_EVENT_TIME, 1700000000000L);
        event.putBoolean(MelreLioProvider.METHOD_PARAM_EVENT_RESULT, true);
        // call() reaches the provider through its authority URI, passing the method name and the
        // event bundle with no arg string.
        Bundle answer = app.getContentResolver().call(Uri.parse(MelreLioProvider.CONTENT_URI_AUTHORITY),
                MelreLioProvider.METHOD_HANDLE_EVENT_CALLBACK, null, event);
        assertNotNull(answer);
        // The status comes back at once, while the report reaches the server afterwards, so the
        // server table is polled rather than read straight away.
        assertEquals(MelreLioProvider.METHOD_OPERATION_SUCCESS, answer.getInt(MelreLioProvider.METHOD_OPERATION_STATUS));

        Phone.until(() -> !server.table(MemberEndpoints.SECURITY_HANDLED).isEmpty());
        JsonObject call = server.table(MemberEndpoints.SECURITY_HANDLED).get(0);
        assertEquals("ins-42", call.get("instructionId").getAsString());
        assertEquals("local-7", call.get("localId").getAsString());
        assertEquals(1700000000000L, call.get("eventTime").getAsLong());
        // Checked with contains, so the handler value may carry more than the bare id.
        assertTrue(call.get("handler").getAsString().contains("child-1"));
    }
}
