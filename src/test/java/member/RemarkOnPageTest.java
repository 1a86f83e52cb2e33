package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * On the phone: a tap on Bob's photo opens the remark sheet, its fields clear of the screen's edge; a name with an
 * emoji is refused on the phone (the sheet marks it until the name is edited, the server is not asked); the name
 * saved there reaches the server and is the name his page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RemarkOnPageTest {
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
    public void theSavedRemarkIsThePagesName() throws Exception {
        MemberDetailActivity detail = Phone.bobsPage(server);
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
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        assertTrue("the sheet's fields touch the screen's edge", at[0] > 0);
        name.setText("Grandpa \u2764");
        String done = detail.getString(R.string.ok);
        TextView save = Phone.text(sheet[0].getWindow().getDecorView(), done);
        assertNotNull("no save on the sheet", save);
        save.performClick();
        View hint = sheet[0].findViewById(R.id.hint_view);
        Phone.until(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("an emoji name is not marked", View.VISIBLE, hint.getVisibility());
        assertEquals("Bob", nameOnServer());

        name.setText("Grandpa Bob");
        assertEquals("the mark stays after the name is edited", View.GONE, hint.getVisibility());
        assertTrue("save not offered", save.isEnabled());
        save.performClick();

        Phone.until(() -> Phone.text(root, "Grandpa Bob") != null);
        assertNotNull("the page does not show the saved name", Phone.text(root, "Grandpa Bob"));
        assertEquals("Grandpa Bob", nameOnServer());
    }

    /** Bob's name in the server's member list. */
    private static String nameOnServer() {
        String onServer = null;
        for (JsonObject row : server.table(FamilyEndpoints.MEMBERS).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("userId").getAsString())) {
                onServer = row.get("userName").getAsString();
            }
        }
        return onServer;
    }
}
