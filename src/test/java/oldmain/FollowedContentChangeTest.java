package oldmain;

import static oldmain.OldMainSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.coloros.familyguard.MainInfoActivity;
import com.coloros.familyguard.R;
import com.coloros.familyguard.model.ClientModel;
import com.coloros.familyguard.model.FollowerInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.settings.ModifyFollowContentActivity;
import com.google.gson.JsonObject;

import account.Phone;

import common.ServerSession;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.OldClientEndpoints;

/**
 * The guardian changes what it follows of a member (ModifyFollowContentActivity): the change goes to the server
 * as an instruction to the member's phone, and the app keeps it once the phone has accepted it.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedContentChangeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        server.table(OldClientEndpoints.CLIENTS).clear();
        OldMainSession.signIn();
        OldClientEndpoints.addClient(server, "parent-1", "client-1", "Grandma", "13800000001");
        boolean[] synced = new boolean[1];
        ClientModel.getInstance(RuntimeEnvironment.getApplication()).syncClients(-1,
                new RequestCallback<ArrayList<FollowerInfo>>() {
                    @Override public void onSuccess(ArrayList<FollowerInfo> data) { synced[0] = true; }
                    @Override public void onFailed(int errorCode, String errorMsg) { }
                });
        until(() -> synced[0]);
    }

    @Test
    public void theGuardianStopsFollowingAppUsageOnceThePhoneAccepts() throws Exception {
        ModifyFollowContentActivity activity = openForGrandma();
        activity.findViewById(R.id.rl_app_use).performClick();
        long instructionId = server.nextId() + 1;
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        until(() -> category(server) == 2);

        answer(instructionId, 6);
        waitForAnswer(activity);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_tip_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, grandma().subscribedCategory);
    }

    @Test
    public void aRefusedChangeLeavesTheAppsFollowedContentAsItWas() throws Exception {
        ModifyFollowContentActivity activity = openForGrandma();
        activity.findViewById(R.id.rl_event).performClick();
        long instructionId = server.nextId() + 1;
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        until(() -> category(server) == 1);

        answer(instructionId, 5);
        waitForAnswer(activity);

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.common_tip_rejected), ShadowToast.getTextOfLatestToast());
        assertEquals(3, grandma().subscribedCategory);
    }

    @Test
    public void aScannedPhoneIsBoundAndTheMainScreenOpensOnIt() throws Exception {
        ModifyFollowContentActivity.bindCompleted = false;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("qrbind", true).putExtra("availableContentCategory", 3).putExtra("isAdmin", true)
                .putExtra("qrCodeId", "qr-7").putExtra("clientName", "Lily").putExtra("clientPhone", "13800000009");
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();
        // The stand-in's bind takes one id for the new client, then one for the instruction to its phone.
        long instructionId = server.nextId() + 2;
        shadowOf(activity).clickMenuItem(R.id.settings_action_complete);
        until(() -> client("Lily") != null);

        answer(instructionId, 6);
        waitForAnswer(activity);

        JsonObject lily = client("Lily");
        // The phone number went sealed with the guardian's key; the server opened it.
        assertEquals("13800000009", lily.get("clientPhone").getAsString());
        assertTrue(lily.get("isAdmin").getAsBoolean());
        assertEquals(3, lily.get("subscribedContentCategory").getAsInt());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainInfoActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(102, main.getIntExtra("extra_to_main_config", -1));
        assertTrue(ModifyFollowContentActivity.bindCompleted);
        assertTrue(activity.isFinishing());
    }

    private static JsonObject client(String name) {
        for (JsonObject row : server.table(OldClientEndpoints.CLIENTS).toArray(new JsonObject[0])) {
            if (name.equals(row.get("clientName").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private ModifyFollowContentActivity openForGrandma() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ModifyFollowContentActivity.class)
                .putExtra("openId", "client-1");
        ModifyFollowContentActivity activity =
                Robolectric.buildActivity(ModifyFollowContentActivity.class, open).setup().get();
        // The rows show once the server has said what the phone can share (both here).
        until(() -> activity.findViewById(R.id.rl_app_use).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The member's phone reports its answer to the instruction. */
    private static void answer(long instructionId, int status) throws Exception {
        Phone.post(server, "client-1", "/core/instruction/v1/command/upload",
                "{\"instructionId\":" + instructionId + ",\"status\":" + status + ",\"data\":\"\"}");
    }

    /** The screen asks again a second later while the phone has not answered. */
    private static void waitForAnswer(ModifyFollowContentActivity activity) throws InterruptedException {
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static FollowerInfo grandma() {
        return ClientModel.getInstance(RuntimeEnvironment.getApplication()).getFollowerInfo("client-1");
    }

    private static int category(AppServer server) {
        for (JsonObject row : server.table(OldClientEndpoints.CLIENTS).toArray(new JsonObject[0])) {
            if ("client-1".equals(row.get("clientVaId").getAsString())) {
                return row.get("subscribedContentCategory").getAsInt();
            }
        }
        return -1;
    }
}
