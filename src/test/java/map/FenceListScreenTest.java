package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.Phone;

import androidx.appcompat.app.AlertDialog;

import com.coloros.melrelio.R;
import com.coloros.melrelio.map.FenceEditActivity;
import com.coloros.melrelio.map.NewFenceSettingActivity;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.gson.JsonObject;

import common.ServerSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * On screen: the member page's fence entry opens the member's fence list, whose row shows the fence's days
 * above the row that adds one; the toolbar's edit item turns edit mode on with select-all, and the title counts the
 * rows selected; a tap on the row opens the
 * fence in the editor, whose settings panel shows its rows over the map, where the location row opens the address
 * search with its buttons, and a new name is saved to the server; one of two fences is deleted after a question that
 * speaks of one, with no word that the member signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceListScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private NewFenceSettingActivity fenceList() throws Exception {
        FenceSession.guardianWithFence(server, 31, "300", "Library", 300, 3, "08:00", "17:00");
        // as MemberLocationData's fence entry starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFenceSettingActivity.class)
                .putExtra("oppo_id", "300").putExtra("photo", "");
        NewFenceSettingActivity list = (NewFenceSettingActivity) Phone.open(intent);
        View root = list.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Library") != null);
        assertNotNull(Phone.text(root, "Library"));
        return list;
    }

    @Test
    public void rowShowsTheDaysAndEditModeOffersSelectAll() throws Exception {
        NewFenceSettingActivity list = fenceList();
        TextView days = Phone.find(list.getWindow().getDecorView(), TextView.class, R.id.desc_text,
                list.getResources().getStringArray(R.array.days_of_week)[1]);
        assertNotNull(days);
        // the row under it offers a new fence
        assertNotNull(Phone.text(list.getWindow().getDecorView(), list.getString(R.string.map_fence_set_title)));

        shadowOf(list).clickMenuItem(R.id.menu_enter_edit_mode);
        Phone.until(() -> true);
        COUIToolbar toolbar = list.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_select_all));
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_deselect));
        // a tap selects the row, whose check box stands at its end, after the name; the title counts the selected
        TextView name = Phone.text(list.getWindow().getDecorView(), "Library");
        View row = clickable(name);
        row.performClick();
        Phone.until(() -> "1 selected".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("1 selected", String.valueOf(toolbar.getTitle()));
        int[] box = new int[2];
        int[] text = new int[2];
        Phone.find(row, COUICheckBox.class, 0).getLocationInWindow(box);
        name.getLocationInWindow(text);
        assertTrue(box[0] > text[0] + name.getWidth() - 1 && text[0] > 0);
    }

    @Test
    public void tapOnTheRowOpensTheFenceInTheEditor() throws Exception {
        NewFenceSettingActivity list = fenceList();
        clickable(Phone.text(list.getWindow().getDecorView(), "Library")).performClick();
        Intent edit = Phone.forResult(list).intent;
        assertEquals(31, edit.getIntExtra("intent_fence_net_id", -1));
        FenceEditActivity editor = (FenceEditActivity) Phone.open(edit);
        TextView name = editor.findViewById(R.id.name_edit_text);
        Phone.until(() -> "Library".equals(name.getText().toString()));
        assertEquals("Library", name.getText().toString());
        assertEquals(editor.getString(R.string.map_fence_name_title), name.getHint().toString());
        assertTrue(editor.findViewById(R.id.map).isShown());
        assertTrue(editor.findViewById(R.id.set_fence_set_view).isShown());
        // the settings panel stands over the map's lower part, its location row in sight
        View place = editor.findViewById(R.id.selected_layout);
        assertTrue(editor.findViewById(R.id.set_fence_set_view).getTop() > 0 && place.getHeight() > 0);
        // its location row shows the fence's address
        assertNotNull(Phone.text(editor.findViewById(R.id.selected_layout), "Library road"));
        // the location row opens the address search, whose confirm item stays off
        editor.findViewById(R.id.selected_layout).performClick();
        Dialog search = Phone.dialog(editor, "search_address_panel");
        COUIToolbar bar = Phone.find(search.getWindow().getDecorView(), COUIToolbar.class,
                R.id.fragment_fence_edit_search_address_toolbar);
        assertFalse(bar.getMenu().findItem(R.id.tm_panel_confirm).isEnabled());
        // under its toolbar, the buttons that pick the member's place or mine show, each with its word
        View member = search.findViewById(R.id.first_layout);
        Phone.until(() -> member.getHeight() > 0);
        assertTrue(member.getHeight() > 0);
        assertNotNull(Phone.text(search.findViewById(R.id.second_layout), editor.getString(R.string.map_my_location)));

        name.setText("Library hall");
        COUIToolbar panel = editor.findViewById(R.id.fence_set_toolbar);
        assertTrue(panel.getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));
        Phone.until(() -> saved(31, "Library hall"));
        assertTrue(saved(31, "Library hall"));
    }

    @Test
    public void oneOfTwoFencesIsDeletedWithNoWordOfSigningOut() throws Exception {
        synchronized (server.table("fences")) {
            server.table("fences").clear();
        }
        JsonObject park = new JsonObject();
        park.addProperty("id", 32);
        park.addProperty("clientUserId", "300");
        park.addProperty("name", "Park");
        park.addProperty("position", "31.3,121.5");
        park.addProperty("positionName", "Park road");
        park.addProperty("radius", 200);
        park.addProperty("repeatDayOfWeek", 3);
        park.addProperty("startTime", "2026-01-05 08:00");
        park.addProperty("endTime", "2026-01-05 17:00");
        server.table("fences").add(park);
        NewFenceSettingActivity list = fenceList();
        View root = list.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Park") != null);
        assertNotNull(Phone.text(root, "Park"));
        String signedOut = list.getString(R.string.map_fence_error_exit_account);
        assertNotEquals(signedOut, ShadowToast.getTextOfLatestToast());

        // one of the two selected, the question speaks of one fence; its delete removes it on the server
        shadowOf(list).clickMenuItem(R.id.menu_enter_edit_mode);
        Phone.until(() -> true);
        clickable(Phone.text(root, "Park")).performClick();
        Phone.until(() -> list.findViewById(R.id.menu_delete).isEnabled());
        list.findViewById(R.id.menu_delete).performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Phone.text(question.getWindow().getDecorView(), "Delete the selected fence?"));
        question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Phone.until(() -> !saved(32, "Park") && Phone.text(root, "Park") == null);
        assertFalse(saved(32, "Park"));
        assertTrue(saved(31, "Library"));
        assertNotEquals(signedOut, ShadowToast.getTextOfLatestToast());
    }

    private static boolean saved(int id, String name) {
        synchronized (server.table("fences")) {
            for (JsonObject fence : server.table("fences")) {
                if (fence.get("id").getAsInt() == id && name.equals(fence.get("name").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }
}
