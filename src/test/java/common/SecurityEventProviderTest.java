/*
 * Calls the family provider's event-callback method through the content resolver with an event
 * marked not handled, and checks that the provider answers with its failure status and sends no
 * local broadcast. A receiver on the app's LocalBroadcastManager records every intent with the
 * provider's handle-event action. It is registered before each test and removed after.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.coloros.melrelio.common.database.provider.MelreLioProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Error path: the phone's security app tells the family provider of an event it did not handle: the provider
 * refuses it and it goes nowhere (a handled one reaches the server: member.SecurityEventHandledTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityEventProviderTest {
    private Application app;
    /**
     * Filled on the main thread by the receiver; it stays empty unless the provider posts a local
     * broadcast.
     */
    private final List<Intent> told = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            told.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider's permission is granted first; the failure then comes from the event's
        // result flag, not from a denied caller.
        shadowOf(app).grantPermissions(MelreLioProvider.COMPONENT_SAFE_PERMISSION);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter(MelreLioProvider.HANDLE_EVENT_RECEIVER_ACTION));
    }

    @After
    public void tearDown() {
        // The receiver is unregistered, so it does not stay on the shared manager and pick up
        // later tests' broadcasts.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    /**
     * Builds the event the security app would send: instruction id "ins-" plus the local id, a
     * fixed handled time and the handled flag. It then calls the provider's callback method and
     * returns its answer bundle.
     */
    private Bundle handle(String localId, boolean handled) {
        Bundle event = new Bundle();
        event.putString(MelreLioProvider.METHOD_PARAM_INSTRUCTION_ID, "ins-" + localId);
        event.putString(MelreLioProvider.METHOD_PARAM_LOCAL_ID, localId);
        event.putLong(MelreLioProvider.METHOD_PARAM_HANDLED_EVENT_TIME, 1700000000000L);
        event.putBoolean(MelreLioProvider.METHOD_PARAM_EVENT_RESULT, handled);
        return app.getContentResolver().call(Uri.parse(MelreLioProvider.CONTENT_URI_AUTHORITY),
                MelreLioProvider.METHOD_HANDLE_EVENT_CALLBACK, null, event);
    }

    @Test
    public void eventNotHandledIsRefusedAndGoesNowhere() throws Exception {
        // An event the security app did not handle.
        Bundle answer = handle("local-8", false);

        assertEquals(MelreLioProvider.METHOD_OPERATION_FAIL, answer.getInt(MelreLioProvider.METHOD_OPERATION_STATUS));
        // LocalBroadcastManager delivers through the main looper, so it is run until idle before
        // the list is checked; otherwise a broadcast still queued would go unseen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.isEmpty());
    }
}
