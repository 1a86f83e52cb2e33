package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.melrelio.R;
import com.coloros.melrelio.map.FenceEditActivity;
import com.coloros.melrelio.map.NewFenceSettingActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;
import com.garberex.appcompat.picker.COUITimeLimitPicker;
import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.MapService;
import host.PhonePosition;
import res.AppStrings;
import server.AppServer;

/**
 * From the launcher, drawn as a phone draws it: Ann opens Bob's fences from his location card and adds one; the
 * editor (the map, the fence's circle with its tip, the settings panel) draws; its address search finds the pool on
 * the map and the pick becomes the fence's place; its guard time, picked in the time panel, shows on the row and is
 * saved in two digits; saved without a name
 * the server refuses it, named "Pool" it is saved for Bob, and the editor ends as saved once Bob's phone took it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFenceTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        MapService.place("Riverside Pool", "滨江路", "8号", "黄浦区", "上海市", 31.2304, 121.4737);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void annDrawsAFenceNamedPoolAtAFoundAddress() throws Exception {
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        MemberDetailActivity page = Phone.member(Phone.home("parent-1", "Ann"), "Bob");
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailLocationCardView[] card = new MemberDetailLocationCardView[1];
        String fences = page.getString(R.string.map_fence_setting_title);
        Phone.until(() -> (card[0] = Phone.find(cards, MemberDetailLocationCardView.class, 0)) != null
                && Phone.text(card[0], fences) != null);
        Phone.text(card[0], fences).performClick();
        NewFenceSettingActivity list = Phone.next(page, NewFenceSettingActivity.class);
        String add = list.getString(R.string.map_fence_set_title);
        Phone.until(() -> Phone.text(list.getWindow().getDecorView(), add) != null);
        clickable(Phone.text(list.getWindow().getDecorView(), add)).performClick();
        Intent edit = Phone.forResult(list).intent;
        assertEquals(-1, edit.getIntExtra("intent_fence_net_id", 0));
        FenceEditActivity editor = (FenceEditActivity) Phone.open(edit);
        // Ann's phone knows where it is
        Phone.until(() -> !PhonePosition.listeners().isEmpty());
        PhonePosition.fix(31.2200, 121.4600);
        draw(editor);

        // the location row opens the search; "Pool" finds the pool, whose pick becomes the fence's place
        View place = editor.findViewById(R.id.selected_layout);
        place.performClick();
        Dialog search = Phone.dialog(editor, "search_address_panel");
        Phone.find(search.getWindow().getDecorView(), COUISearchViewAnimate.class, R.id.search_view).getSearchView()
                .getSearchAutoComplete().setText("Pool");
        TextView[] found = new TextView[1];
        Phone.until(() -> (found[0] = Phone.text(search.getWindow().getDecorView(), "Riverside Pool")) != null);
        clickable(found[0]).performClick();
        Phone.until(() -> Phone.find(place, TextView.class, 0, "Riverside Pool") != null);
        assertNotNull(Phone.find(place, TextView.class, 0, "Riverside Pool"));
        draw(editor);

        // the "Guard time" row opens the time panel of that title: 1:05 to 9:00, and Done shows them on the row in two digits
        View times = editor.findViewById(R.id.second_divider);
        assertNotNull(Phone.text(times, editor.getString(R.string.map_fence_time_title)));
        times.performClick();
        View panel = Phone.dialog(editor, "TimeColorBottomSheetDialogFragment").getWindow().getDecorView();
        Phone.until(() -> Phone.find(panel, COUITimeLimitPicker.class, R.id.end_picker) != null);
        assertEquals("Guard time", Phone.find(panel, COUIToolbar.class, 0).getTitle().toString());
        Phone.find(panel, COUITimeLimitPicker.class, R.id.start_picker).setCurrentHour(1);
        Phone.find(panel, COUITimeLimitPicker.class, R.id.start_picker).setCurrentMinute(5);
        Phone.find(panel, COUITimeLimitPicker.class, R.id.end_picker).setCurrentHour(9);
        Phone.find(panel, COUITimeLimitPicker.class, R.id.end_picker).setCurrentMinute(0);
        assertTrue(Phone.find(panel, COUIToolbar.class, 0).getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));
        Phone.until(() -> Phone.find(times, TextView.class, 0, "01:05-09:00") != null);

        // without a name the server refuses the fence, and the editor says so
        save(editor);
        Phone.until(() -> Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                editor.getString(AppStrings.noticeTitle)) != null);
        assertNotNull(Phone.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                editor.getString(AppStrings.noticeTitle)));
        assertTrue(server.table("fences").isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        // named "Pool" it is saved for Bob, where the pool stands
        ((TextView) editor.findViewById(R.id.name_edit_text)).setText("Pool");
        save(editor);
        Phone.until(() -> !server.table("fences").isEmpty());
        JsonObject fence = server.table("fences").get(0);
        assertEquals("Pool", fence.get("name").getAsString());
        assertEquals("child-1", fence.get("clientUserId").getAsString());
        assertEquals("31.2304,121.4737", fence.get("position").getAsString());
        assertTrue(fence.get("positionName").getAsString().contains("Riverside Pool"));
        assertTrue(fence.get("startTime").getAsString().endsWith(" 01:05"));
        assertTrue(fence.get("endTime").getAsString().endsWith(" 09:00"));

        // Bob's phone pulls the word that his fences changed and takes it: the editor ends as saved
        String[] told = new String[1];
        Phone.until(() -> (told[0] = fenceChange()) != null);
        Phone.post(server, "child-1", "/core/instruction/v1/status/update", "{\"instructionId\":\"" + told[0] + "\",\"status\":4}");
        Phone.post(server, "child-1", "/core/instruction/v1/status/update", "{\"instructionId\":\"" + told[0] + "\",\"status\":6}");
        Phone.until(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    /** The id of the fence change (142010) that Bob's phone pulls, if any yet. */
    private static String fenceChange() {
        try {
            for (JsonElement instruction : Phone.post(server, "child-1", "/core/instruction/v1/get-all-unhandled", "{}")
                    .getAsJsonArray()) {
                if (instruction.getAsJsonObject().get("type").getAsInt() == 142010) {
                    return instruction.getAsJsonObject().get("instructionId").getAsString();
                }
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The panel's save, then the dialog's confirm of a new fence, whose button says it saves. */
    private static void save(FenceEditActivity editor) throws InterruptedException {
        COUIToolbar panel = editor.findViewById(R.id.fence_set_toolbar);
        assertTrue(panel.getMenu().performIdentifierAction(R.id.tm_panel_confirm, 0));
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Button confirm = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Save", confirm.getText().toString());
        confirm.performClick();
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Draws the screen's window as the phone draws it (a fault in a view's drawing fails). */
    private static void draw(Activity screen) {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }
}
