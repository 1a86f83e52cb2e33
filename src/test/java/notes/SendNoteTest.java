package notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import account.Phone;

import com.coloros.melrelio.leavemessage.ui.activity.LeaveMessageActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * On the phone: Ann, signed in from the launcher, opens the notes to Bob from his page; she composes a note in the
 * sheet (its send button waits for text; the reminder's time waits for "Remind me", its repeat reads "Never" until a
 * weekly repeat is picked, whose end then reads "Never ends"), sends it, the server keeps it for Bob and the list
 * shows it under the app bar; in edit mode the top button selects all notes, then offers to deselect them; leaving
 * edit mode drops the picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SendNoteTest {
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
    public void aComposedNoteReachesTheServerAndTheList() throws Exception {
        MemberDetailActivity detail = Phone.bobsPage(server);
        View page = detail.getWindow().getDecorView();
        // the card first stands from the tap's extras; it takes the member's number from the server
        Phone.until(() -> {
            TextView phone = page.findViewById(com.coloros.melrelio.R.id.tv_detail_member_phone);
            return phone != null && phone.getText().toString().contains("138");
        });
        page.findViewById(com.coloros.melrelio.R.id.layout_detail_member_message).performClick();
        LeaveMessageActivity notes = Phone.next(detail, LeaveMessageActivity.class);
        View screen = notes.getWindow().getDecorView();

        Phone.find(screen, COUIFloatingButton.class, 0).getMainFloatingButton().performClick();
        Dialog sheet = Phone.dialog(notes, "bottom sheet");
        View panel = sheet.getWindow().getDecorView();
        assertFalse("the reminder's time shows while the reminder is off",
                panel.findViewById(evvavan.ViewIds.timePicker).isShown());
        COUIToolbar toolbar = Phone.find(panel, COUIToolbar.class, 0);
        assertEquals("Notes", toolbar.getTitle().toString());
        int send = com.coloros.melrelio.R.id.right_menu_id;
        assertFalse("send is on before any text", toolbar.getMenu().findItem(send).isEnabled());
        EditText content = Phone.find(panel, EditText.class, 0);
        content.setText("Dinner at six");
        // a weekly reminder: "Remind me" on, then the repeat menu's "Every week", which the row then names
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ((CompoundButton) panel.findViewById(evvavan.ViewIds.repeatSwitch)).setChecked(true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(notes.getString(evvavan.StringIds.repeatNone),
                ((TextView) panel.findViewById(evvavan.ViewIds.repeatText)).getText().toString());
        panel.findViewById(evvavan.ViewIds.repeatLayout).performClick();
        ListView menu = Phone.find(shadowOf(notes.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class, 0);
        menu.performItemClick(null, 3, 3);
        assertEquals(notes.getString(evvavan.StringIds.repeatWeekly),
                ((TextView) panel.findViewById(evvavan.ViewIds.repeatText)).getText().toString());
        assertEquals(notes.getString(evvavan.StringIds.repeat_description_default),
                ((TextView) panel.findViewById(evvavan.ViewIds.endRepeatText)).getText().toString());
        assertTrue(toolbar.getMenu().findItem(send).isEnabled());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(toolbar.getMenu().performIdentifierAction(send, 0));

        Phone.until(() -> !server.table("notes").isEmpty());
        assertEquals(1, server.table("notes").size());
        JsonObject note = server.table("notes").get(0);
        assertEquals("Dinner at six", note.get("content").getAsString());
        assertEquals("child-1", note.get("receiverUserId").getAsString());
        assertEquals(3, note.get("repeatFrequency").getAsInt());
        assertEquals("parent-1", note.get("senderUserId").getAsString());
        Phone.until(() -> {
            View root = notes.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1233, 2673);
            return Phone.text(root, "Dinner at six") != null;
        });
        TextView shown = Phone.text(notes.getWindow().getDecorView(), "Dinner at six");
        assertNotNull("the list does not show the note", shown);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        assertTrue("the note stands under the app bar",
                at[1] >= notes.findViewById(com.coloros.melrelio.R.id.leave_app_bar_layout).getBottom());

        // Edit: with no note picked the top button offers "Select all"; tapped, it picks them all and offers
        // "Deselect all"
        Phone.text(notes.getWindow().getDecorView(), "Edit").performClick();
        ShadowLooper.idleMainLooper();
        Menu edit = notes.<COUIToolbar>findViewById(com.coloros.melrelio.R.id.leave_toolbar).getMenu();
        assertEquals("Select all", edit.findItem(com.coloros.melrelio.R.id.select_all).getTitle().toString());
        assertTrue(edit.performIdentifierAction(com.coloros.melrelio.R.id.select_all, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("Deselect all", edit.findItem(com.coloros.melrelio.R.id.select_all).getTitle().toString());

        // Cancel leaves edit mode and drops the picks: back in edit mode no note is picked
        assertTrue(edit.performIdentifierAction(com.coloros.melrelio.R.id.menu_cancel, 0));
        ShadowLooper.idleMainLooper();
        Phone.text(notes.getWindow().getDecorView(), "Edit").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Select all", edit.findItem(com.coloros.melrelio.R.id.select_all).getTitle().toString());
    }
}
