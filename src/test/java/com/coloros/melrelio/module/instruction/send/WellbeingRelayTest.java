/*
 * Starts the app-setting service with an app-limit request, as the wellbeing app would relay it,
 * on a fresh phone, and checks the failure status broadcast it sends back. The status broadcast
 * must go to the wellbeing package and carry the request type, failure code 2004002 and both
 * request strings unchanged.
 */
package com.coloros.melrelio.module.instruction.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import account.Phone;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The relays' consent rule: an app-limit request that the wellbeing app relays (AppSettingService, started as the
 * system starts it) before the privacy policy is accepted is not sent; the wellbeing app is told it failed (2004002).
 */
@RunWith(RobolectricTestRunner.class)
public class WellbeingRelayTest {

    @Test
    public void requestWithoutPrivacyConsentIsReportedFailedToWellbeing() throws Exception {
        Phone.fresh();
        Application app = RuntimeEnvironment.getApplication();
        // The component is set explicitly, so the intent targets this service alone; request type
        // 15 and the two JSON strings are the values the status broadcast must echo.
        Intent relay = new Intent().setComponent(new ComponentName(app, AppSettingService.class))
                .putExtra("version", 1)
                .putExtra("request_type", 15)
                .putExtra("request_data", "{\"packageName\":\"com.example.game\"}")
                .putExtra("request_meta_data", "{\"uid\":1}");

        // Robolectric runs onCreate, then onStartCommand with flags 0 and start id 1, as a system
        // start would.
        Robolectric.buildService(AppSettingService.class, relay).create().startCommand(0, 1);

        Intent[] status = new Intent[1];
        Phone.until(() -> {
            // Every broadcast sent so far is scanned, and the last one with the status action is
            // kept.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS".equals(sent.getAction())) {
                    status[0] = sent;
                }
            }
            return status[0] != null;
        });
        assertNotNull(status[0]);
        assertEquals("com.coloros.digitalwellbeing", status[0].getPackage());
        // The status code is compared as it stands; 0 is only the default when the extra is
        // missing.
        assertEquals(3, status[0].getIntExtra("status", 0));
        assertEquals(15, status[0].getIntExtra("type", 0));
        assertEquals(2004002, status[0].getIntExtra("operationFailureCode", 0));
        // The request data and metadata come back exactly as they were sent.
        assertEquals("{\"packageName\":\"com.example.game\"}", status[0].getStringExtra("request_data"));
        assertEquals("{\"uid\":1}", status[0].getStringExtra("request_meta_data"));
    }
}
