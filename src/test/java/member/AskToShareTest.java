package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.ServerSession;
import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;
import server.MemberEndpoints;

/**
 * M8 on the phone: on Bob's detail page the guardian asks him, from the menu, to share his data; the request is
 * sent once and reaches Bob's phone as its instruction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AskToShareTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "parent-1", "Ann", "13800000001");
        FamilyEndpoints.account(server, "child-1", "Bob", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theMenuAsksTheMemberToShare() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        ServerSession.signIn("parent-1");
        SingletonRepository.Companion.getInstance().saveUserToken("parent-1");
        Phone.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, c));
        Phone.online();

        // as the home screen's member tap (goMemberInfo) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("familyId", familyId).putExtra("userId", "child-1").putExtra("userName", "Bob")
                .putExtra("isSelf", false).putExtra("is_from_notification", false);
        MemberDetailActivity detail = (MemberDetailActivity) Phone.open(intent);
        View root = detail.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Bob") != null);
        assertNotNull(Phone.text(root, "Bob"));

        shadowOf(detail).clickMenuItem(R.id.menu_share_invite);
        Phone.until(() -> request() != null);

        JsonObject request = request();
        assertNotNull("no share request", request);
        assertEquals("parent-1", request.get("observerUserId").getAsString());
        int pushed = 0;
        for (JsonObject instruction : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            if (instruction.get("type").getAsInt() == 161210
                    && "child-1".equals(instruction.get("receiverUserId").getAsString())) {
                pushed++;
            }
        }
        assertEquals(1, pushed);
    }

    private static JsonObject request() {
        for (JsonObject row : server.table(MemberEndpoints.SHARE_REQUESTS).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("clientUserId").getAsString())) {
                return row;
            }
        }
        return null;
    }
}
