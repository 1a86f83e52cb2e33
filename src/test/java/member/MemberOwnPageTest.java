package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import account.Phone;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.bean.MemberBasicInfo;
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * On the phone: Bob, signed in from the launcher, opens his own page; it shows the name and photo the server has
 * now (only those two are taken from the server: the account line stays the phone's record), and leaving the family
 * there takes him out of it on the server and back to sign-in. Home's member list, whose tap goMemberInfo serves,
 * leaves the user out: the test gives the intent goMemberInfo builds for a member whose isSelf is true.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MemberOwnPageTest {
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
    public void ownPageShowsTheServersNameAndPhotoAndLeaves() throws Exception {
        long familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        HomeActivity home = Phone.home("child-1", "Bob");
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Ann") != null);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(home).getNextStartedActivity() != null) {
            // what home started before is passed over
        }
        // Since then Ann renamed Bob on her phone, and Bob's account photo changed (the stand-in has no route for
        // the account system's photo: its member row takes it).
        Phone.post(server, "parent-1", "/core/family-group/v1/member/edit-nickname",
                "{\"familyId\":" + familyId + ",\"targetUserId\":\"child-1\",\"username\":\"Bobby\"}");
        String photo = server.url() + "/photos/bobby.png";
        for (JsonObject member : server.table(FamilyEndpoints.MEMBERS)) {
            if ("child-1".equals(member.get("userId").getAsString())) {
                member.addProperty("avatarUrl", photo);
            }
        }

        // goMemberInfo's intent for Bob as the home list knew him, with isSelf true
        Intent intent = new Intent(app, MemberDetailActivity.class)
                .putExtra("familyId", familyId).putExtra("userId", "child-1").putExtra("photo", "")
                .putExtra("userName", "Bob").putExtra("isSelf", true).putExtra("is_from_notification", false);
        MemberDetailActivity page = (MemberDetailActivity) Phone.open(intent);
        View root = page.getWindow().getDecorView();
        Phone.until(() -> Phone.text(root, "Bobby") != null);
        TextView name = Phone.text(root, "Bobby");
        assertNotNull("the page does not show the server's name", name);
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        // the page's window is translucent: the page draws its own ground, so the screen under it does not show through
        boolean ground = false;
        for (View v = name; v != null && !ground; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ground = v.getBackground() != null && v.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
        }
        assertTrue("the screen under the own page shows through it", ground);
        Fragment owner = page.getSupportFragmentManager().findFragmentByTag(MemberDetailActivity.TAG_OWNER);
        MemberBasicInfo shown = new ViewModelProvider(owner).get(MemberDetailOwnerViewModel.class).getMemberInfo()
                .getValue();
        assertEquals(photo, shown.getUserPhoto());
        // the rest is the phone's record of Bob as the home list knew him (his account name), not the server's
        assertEquals(familyId, shown.getFamilyId().longValue());
        assertEquals("13800000002", shown.getAccountName());

        View leave = Phone.text(root, page.getString(R.string.member_owner_exit_family));
        while (!(leave.getParent() instanceof RecyclerView)) {
            leave = (View) leave.getParent();
        }
        leave.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // the app takes the leave as a log-out: it forgets the account and goes back to sign-in
        assertEquals(NewLoginActivity.class.getName(), Phone.started(page).getComponent().getClassName());
        assertNull(FamilyEndpoints.familyOf(server, "child-1"));
        // The sign-out is written in steps off the main thread, and the sign-in screen starts at the first (the login
        // code): wait for the token and the family (the last step).
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        Phone.until(() -> state.getUserTokenValue().isEmpty() && state.readLastLoginTime(-1L) == 0L);
        assertEquals("", state.getUserTokenValue());
    }
}
