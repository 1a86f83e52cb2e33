package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import common.ServerSession;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * M7 on the phone: a tap on Bob's photo opens the remark sheet; the name saved there reaches the server and is the
 * name his page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RemarkOnPageTest {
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
    public void theSavedRemarkIsThePagesName() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        ServerSession.signIn("parent-1");
        SingletonRepository.Companion.getInstance().saveUserToken("parent-1");
        Phone.await((s, c) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(familyId, c));
        Phone.online();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("familyId", familyId).putExtra("userId", "child-1").putExtra("userName", "Bob")
                .putExtra("isSelf", false).putExtra("is_from_notification", false);
        MemberDetailActivity detail = (MemberDetailActivity) Phone.open(intent);
        View root = detail.getWindow().getDecorView();
        // the card first stands from the tap's extras; the sheet takes the number the server gives
        Phone.until(() -> {
            TextView phone = root.findViewById(R.id.tv_detail_member_phone);
            return phone != null && phone.getText().toString().contains("138");
        });
        root.findViewById(R.id.layout_detail_member_avatar).performClick();

        Dialog[] sheet = new Dialog[1];
        Phone.until(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].isShowing()
                && sheet[0].findViewById(R.id.name_edit) != null);
        EditText name = sheet[0].findViewById(R.id.name_edit);
        assertNotNull("no remark sheet", name);
        name.setText("Grandpa Bob");
        String done = detail.getString(R.string.tm_panel_confirm);
        TextView save = Phone.text(sheet[0].getWindow().getDecorView(), done);
        assertNotNull("no save on the sheet", save);
        assertTrue("save not offered", save.isEnabled());
        save.performClick();

        Phone.until(() -> Phone.text(root, "Grandpa Bob") != null);
        assertNotNull("the page does not show the saved name", Phone.text(root, "Grandpa Bob"));
        String onServer = null;
        for (JsonObject row : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("userId").getAsString())) {
                onServer = row.get("userName").getAsString();
            }
        }
        assertEquals("Grandpa Bob", onServer);
    }
}
