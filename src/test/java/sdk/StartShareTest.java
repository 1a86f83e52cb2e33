package sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.sharescreen.connecting.initiator.view.StartShareActivity;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.SharePrefStore;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** R2: on the invite screen, a typed phone number and the invite button open a share room for that number. */
@RunWith(RobolectricTestRunner.class)
public class StartShareTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String title(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    /** Opens the invite screen signed in as 13800000000, types the number and presses the invite button. */
    private static final List<ActivityController<StartShareActivity>> opened = new ArrayList<>();

    /** The invite screen leaves the session with the test (it stops listening to it). */
    @After
    public void closeTheScreens() {
        for (ActivityController<StartShareActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void invite(String number) {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        SharePrefStore.INSTANCE.setSpDuid("vaid-1");
        SharePrefStore.INSTANCE.setSpSrcMobile("13800000000");
        SharePrefStore.INSTANCE.setSpToken("otoken-1");
        RequestRecordInfo.INSTANCE.setSharing(false);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<StartShareActivity> controller = Robolectric.buildActivity(StartShareActivity.class,
                new Intent().putExtra("share_type", ShareType.APPLY_SCREEN_SEND.name())).setup();
        opened.add(controller);
        StartShareActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        screen.getEditInput().setText(number);
        // The button drops a second press within a second (ClickThrottle is process-wide).
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        sheet.findViewById(android.R.id.button3).performClick();
    }

    @Test
    public void theInviteButtonOpensARoomForTheTypedNumber() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int before = server.table("assistance_apply").size();
        invite("13900000000");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On mobile data the user confirms first.
        Dialog latest = sheet;
        if (app.getString(res.StringIds.retry_dialog_title).equals(title(latest))) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        for (int i = 0; i < 200 && server.table("assistance_apply").size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(before + 1, server.table("assistance_apply").size());
        assertEquals("otoken-1", server.table("assistance_apply").get(before).get("otoken").getAsString());
        // The stand-in's room says the other side hasn't signed in: the screen says the invite can't reach them.
        String notSignedIn = app.getString(res.StringRes2.PS_SUBTITLE_SENDING_FAILED);
        for (int i = 0; i < 200 && !notSignedIn.equals(title(ShadowDialog.getLatestDialog())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(notSignedIn, title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void inviteYourOwnNumberIsRefusedBeforeAnyRequest() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int before = server.table("assistance_apply").size();
        invite("138 0000 0000");
        Dialog latest = ShadowDialog.getLatestDialog();
        if (app.getString(res.StringIds.retry_dialog_title).equals(title(latest))) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(res.StringIds.cannot_share_to_self), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("assistance_apply").size());
    }
}
