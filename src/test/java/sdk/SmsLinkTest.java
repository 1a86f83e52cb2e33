package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.coloros.sharescreen.connecting.receiver.view.InCallSmsFakeActivity;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.SharePrefStore;
import com.google.gson.JsonParser;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** The room link of an SMS invite is checked with the server; an invite withdrawn there starts nothing. */
@RunWith(RobolectricTestRunner.class)
public class SmsLinkTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        SharePrefStore.INSTANCE.setSpToken("otoken-1");
        // The statement was agreed to before (the dialog the link shows first otherwise).
        app.getSharedPreferences("com.coloros.sharescreen.default_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("need_show_privacy_policy", false).commit();
        RequestRecordInfo.INSTANCE.setSharing(false);
    }

    @After
    public void clear() {
        server.table("assistance_invites").clear();
        server.table("assistance_result").clear();
    }

    private static Intent link() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/s/131?roomInfoLink="
                + Uri.encode(server.url() + "/assistance/room/131")));
    }

    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aWithdrawnInviteIsRefused() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        server.table("assistance_invites").add(JsonParser.parseString("{\"roomId\":\"room-13\",\"mobile\":\"13800000000\","
                + "\"instructionId\":\"131\",\"statusInstructionId\":\"132\",\"observerResolution\":\"720x1280\","
                + "\"isMaster\":1,\"pushMillis\":1}").getAsJsonObject());
        server.table("assistance_result").add(JsonParser.parseString("{\"status\":13,\"extra\":\"\"}").getAsJsonObject());

        Robolectric.buildActivity(InCallSmsFakeActivity.class, link()).setup();
        awaitMain(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(com.coloros.melrelio.R.string.share_blocked),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
