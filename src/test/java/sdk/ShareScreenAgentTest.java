package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;
import android.os.Looper;

import com.coloros.sharescreen.common.base.BaseApplication;
import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;
import com.oplus.sharescreen.sdk.ShareScreenAgent;
import com.oplus.sharescreen.sdk.ShareScreenConfig;
import com.oplus.sharescreen.sdk.bean.CallType;
import com.oplus.sharescreen.sdk.bean.ResultCode;
import com.oplus.sharescreen.sdk.bean.WaitingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** The share-screen caller API (R7, R1): the status the SDK reports and how it turns down a waiting request. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenAgentTest {
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() {
        new BaseApplication().initConfigs(RuntimeEnvironment.getApplication());
        // built-in (AAR) share path only, as a host without the standalone share-screen app
        ShareScreenAgent.INSTANCE.init(RuntimeEnvironment.getApplication(),
                ShareScreenConfig.a_2().b(false).c(true).a());
    }

    @After
    public void tearDown() {
        RequestRecordInfo.INSTANCE.setSharing(false);
    }

    /** R7: the caller asks whether a share is running; the built-in path answers from the share record. */
    @Test
    public void sharingStatusFollowsTheShareRecord() {
        ShareScreenAgent.INSTANCE.getSharingStatusAsync(heard::add);
        RequestRecordInfo.INSTANCE.setSharing(true);
        ShareScreenAgent.INSTANCE.getSharingStatusAsync(heard::add);

        assertEquals(List.of(ResultCode.NOT_SHARING.getCode(), ResultCode.SDK_IN_SHARING.getCode()), heard);
    }

    /** R1: a request to wait for a share with an incomplete waiting info is refused before anything is changed. */
    @Test
    public void anIncompleteWaitingRequestIsRefusedUntouched() {
        WaitingInfo info = new WaitingInfo();
        info.setUniqueId("vaid");
        info.setCallPkg("com.coloros.familyguard");
        info.setShowName("Mum");
        info.setType(CallType.VALUE_APPLY_SCREEN.getCode());
        info.setObserverUserId("1");          // no clientUserId
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_sdk_waiting_info", info);

        ShareScreenAgent.INSTANCE.startWaiting(RuntimeEnvironment.getApplication(), bundle, heard::add);

        assertEquals(List.of(ResultCode.ERROR_PARAM.getCode()), heard);
        assertFalse(bundle.containsKey("extra_sdk_from_flag"));
    }

    /** R1: a complete request opens the built-in privacy page, which applies for a room and hands on to the waiting screen. */
    @Test
    public void aCompleteRequestAppliesAndOpensTheWaitingScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = AppServer.start();
        try {
            ShareScreenAarAgent.INSTANCE.init(app);
            // The statement was agreed to before.
            app.getSharedPreferences("com.coloros.sharescreen.default_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("need_show_privacy_policy", false).commit();
            WaitingInfo info = new WaitingInfo("token", "vaid", "com.coloros.familyguard", "Mum",
                    CallType.VALUE_WATCH_SCREEN.getCode(), "1", "2");
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_sdk_waiting_info", info);

            ShareScreenAgent.INSTANCE.startWaiting(RuntimeEnvironment.getApplication(), bundle, heard::add);
            Intent privacy = null;
            for (int i = 0; i < 200 && privacy == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                privacy = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("sharescreen.intent.action.PRIVACY_PAGE", privacy.getAction());
            Robolectric.buildActivity(PrivacyPageActivity.class, privacy).setup();
            Intent waiting = null;
            for (int i = 0; i < 200 && waiting == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                waiting = shadowOf(app).getNextStartedActivity();
            }

            assertEquals(1, server.table("assistance_apply").size());
            assertEquals("sharescreen.intent.action.initiator.WAITING", waiting.getAction());
            assertTrue(waiting.getBooleanExtra("extra_sdk_from_flag", false));
            assertEquals("Mum", ((WaitingInfo) waiting.getParcelableExtra("extra_sdk_waiting_info")).getShowName());
        } finally {
            server.stop();
        }
    }
}
