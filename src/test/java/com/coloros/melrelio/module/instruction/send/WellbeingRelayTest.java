package com.coloros.melrelio.module.instruction.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.timemanagement.applimit.presenter.AppLimitPresenter;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.ServerSession;

import service.SessionApi;

/** P8: an app-limit request relayed by the wellbeing app before the privacy policy is accepted is not sent; the wellbeing app is told it failed (2004002). */
@RunWith(RobolectricTestRunner.class)
public class WellbeingRelayTest {

    @Test
    public void requestWithoutPrivacyConsentIsReportedFailedToWellbeing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        ServerSession.noConsent();
        SessionApi unreachable = (SessionApi) Proxy.newProxyInstance(SessionApi.class.getClassLoader(),
                new Class<?>[] {SessionApi.class}, (proxy, method, args) -> {
                    throw new AssertionError("no request may be sent without consent: " + method.getName());
                });
        AppSettingService service = new AppSettingService();
        service.appLimitPresenter = new AppLimitPresenter(unreachable);

        service.onHandleIntent(new Intent()
                .putExtra("version", 1)
                .putExtra("request_type", 15)
                .putExtra("request_data", "{\"packageName\":\"com.example.game\"}")
                .putExtra("request_meta_data", "{\"uid\":1}"));

        Intent status = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("coloros.intent.action.FAMILY_GUARD_INSTRUCTION_STATUS".equals(sent.getAction())) {
                status = sent;
            }
        }
        assertNotNull(status);
        assertEquals("com.coloros.digitalwellbeing", status.getPackage());
        assertEquals(3, status.getIntExtra("status", 0));
        assertEquals(15, status.getIntExtra("type", 0));
        assertEquals(2004002, status.getIntExtra("operationFailureCode", 0));
        assertEquals("{\"packageName\":\"com.example.game\"}", status.getStringExtra("request_data"));
    }
}
