package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.RequestWrapper;
import com.coloros.sharescreen.request.SharePrefStore;
import com.google.gson.JsonObject;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import callbacks.ResultCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** Inviting a member by phone number opens a share room on the signalling server and sends the room's link by SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteByPhoneTest {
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
        ShareScreenAarAgent.INSTANCE.init(RuntimeEnvironment.getApplication());
        SharePrefStore.INSTANCE.setSpDuid("vaid-1");
        SharePrefStore.INSTANCE.setSpSrcMobile("13800000000");
        SharePrefStore.INSTANCE.setSpToken("otoken-1");
    }

    @Test
    public void anInviteOpensARoomAndSendsItsLink() throws InterruptedException {
        List<Integer> applied = new ArrayList<>();
        RequestWrapper.INSTANCE.sendApply(8, "139 0000 0000", recorder(applied));
        await(applied);
        assertEquals(List.of(0), applied);

        JsonObject room = server.table("assistance_apply").get(0).getAsJsonObject("room");
        assertEquals(room.get("roomInfoLink").getAsString(), RequestRecordInfo.INSTANCE.getAssistanceApply().getRoomInfoLink());
        assertEquals(room.get("shortLink").getAsString(), RequestRecordInfo.INSTANCE.getAssistanceApply().getShortLink());

        List<Integer> sent = new ArrayList<>();
        RequestWrapper.INSTANCE.sendSms(8, "13900000000", recorder(sent));
        await(sent);
        assertEquals(List.of(0), sent);

        JsonObject sms = server.table("assistance_sms").get(0);
        assertEquals("otoken-1", sms.get("otoken").getAsString());
        assertFalse(sms.get("data").getAsString().isEmpty());
        assertTrue(sms.get("sign").getAsString().matches("[0-9a-f]{64}"));
    }

    private static ResultCallback recorder(List<Integer> into) {
        return new ResultCallback() {
            @Override public void onSuccess() { into.add(0); }
            @Override public void onFailure(int statusCode) { into.add(statusCode); }
        };
    }

    /** The answer comes back on the main thread (RxJava's main-thread scheduler). */
    private static void await(List<Integer> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
