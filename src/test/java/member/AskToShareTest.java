package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.InstructionEndpoints;
import server.MemberEndpoints;

/**
 * On the phone: on Bob's detail page the guardian asks him, from the menu, to share his data; the request is
 * sent once and reaches Bob's phone as its instruction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AskToShareTest {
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
    public void theMenuAsksTheMemberToShare() throws Exception {
        MemberDetailActivity detail = Phone.bobsPage(server);
        View root = detail.getWindow().getDecorView();
        // the card first stands from the tap's extras; the menu asks once the server's info is in
        Phone.until(() -> {
            TextView phone = root.findViewById(R.id.tv_detail_member_phone);
            return phone != null && phone.getText().toString().contains("138");
        });
        assertNotNull(Phone.text(root, "Bob"));

        shadowOf(detail).clickMenuItem(R.id.menu_share_invite);
        // the page tells Ann the request went once the server has answered (request kept, then Bob's instruction)
        String sent = detail.getString(R.string.member_detail_share_data_invite_sent);
        Phone.until(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

        JsonObject request = request();
        assertNotNull("no share request", request);
        assertEquals("parent-1", request.get("observerUserId").getAsString());
        assertEquals(1, pushed(server, 161210, "child-1"));
    }

    /** How many instructions of [type] the server holds for [receiver]. */
    static int pushed(AppServer server, int type, String receiver) {
        int pushed = 0;
        for (JsonObject instruction : server.table(InstructionEndpoints.INSTRUCTIONS).toArray(new JsonObject[0])) {
            if (instruction.get("type").getAsInt() == type
                    && receiver.equals(instruction.get("receiverUserId").getAsString())) {
                pushed++;
            }
        }
        return pushed;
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
