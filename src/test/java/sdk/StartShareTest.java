package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.sharestate.CurrentState;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter;
import com.coloros.sharescreen.connecting.initiator.view.StartShareActivity;
import com.coloros.sharescreen.connecting.initiator.view.WaitingActivity;
import com.coloros.sharescreen.request.SharePrefStore;
import com.coloros.sharescreen.statemanager.biz.state.ShareState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.Phone;

import server.AppServer;
import server.FamilyEndpoints;
import server.InstructionEndpoints;
import server.OtherPhone;

/**
 * As a signed-in user runs it: the invite screen (started by its MAIN action, as the program starts it) signs in to
 * the share-screen server with the app's account, which answers the account's own number; inviting that number is
 * refused, another number opens a share room for it under the account's token: a number never signed in is told it
 * can't be reached, a signed-in member's number rings on their phone while the waiting screen shows it (with the name
 * that the phone's contacts give it, and no picture when the contact has none), until the user cancels. The sheet's
 * contacts button opens the phone's contact picker, and the number picked there fills the field.
 */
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

    private static final List<ActivityController<StartShareActivity>> opened = new ArrayList<>();

    private static final Uri GRANS_NUMBER = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "22");

    /** The phone's contacts: Gran, at 139 0000 0022 (her number's entry is data/22), with no photo. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (GRANS_NUMBER.equals(uri)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(projection[i])) {
                        row[i] = "Gran";
                    } else if (ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i])) {
                        row[i] = "13900000022";
                    }
                }
                cursor.addRow(row);
            }
            String number = uri.getLastPathSegment();
            if ("phone_lookup".equals(uri.getPathSegments().get(0)) && number != null
                    && "13900000022".equals(number.replaceAll("[^0-9]", ""))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i]) ? "Gran" : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The invite screen leaves the session with the test (it stops listening to it). */
    @After
    public void closeTheScreens() {
        for (ActivityController<StartShareActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types [number] on the invite screen's sheet and presses the invite button. */
    private static void invite(StartShareActivity screen, String number) throws InterruptedException {
        Dialog sheet = ShadowDialog.getLatestDialog();
        screen.getEditInput().setText(number);
        // The button drops a second press within a second (ClickThrottle is process-wide).
        Thread.sleep(1100);
        sheet.findViewById(android.R.id.button3).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        // On mobile data the user confirms first.
        if (RuntimeEnvironment.getApplication().getString(res.StringIds.retry_dialog_title).equals(title(latest))) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ann signs in, allows the app's prompts, and opens the invite screen by its action. */
    private static StartShareActivity openedAsAnn(Application app) throws Exception {
        FamilyEndpoints.account(server, "ann", "Ann", "13800000002");
        Phone.fresh();
        Phone.online();
        Phone.signIn(Phone.consent(), "ann", "Ann");
        // The app stores the account's token in the background after the user allows it (MemberAuthViewModel, on IO,
        // postValue): the invite screen signs in to the share server with the token it reads as it shows.
        Phone.until(() -> "ann".equals(SingletonRepository.Companion.getInstance().getUserTokenValue()));
        // The system's prompts for the microphone and the contacts: the user allows them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent main = new Intent("sharescreen.intent.action.initiator.MAIN").setPackage(app.getPackageName());
        assertNotNull(app.getPackageManager().resolveActivity(main, 0));
        ActivityController<StartShareActivity> controller = Robolectric.buildActivity(StartShareActivity.class, main).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void theSignedInAccountInvitesAnotherNumberButNotItsOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartShareActivity screen = openedAsAnn(app);
        Phone.until(() -> !SharePrefStore.INSTANCE.getSpSrcMobile().isEmpty());
        // The sheet's contacts button shows (an image to tap); it and the number field stand clear of the screen's
        // edges.
        ImageView contacts = ShadowDialog.getLatestDialog().findViewById(res.ViewIds.contact_icon);
        assertNotNull(contacts.getDrawable());
        int[] left = new int[2];
        int[] right = new int[2];
        screen.getEditInput().getLocationOnScreen(left);
        contacts.getLocationOnScreen(right);
        assertTrue("the sheet's field and picture touch the screen's edges",
                left[0] > 0 && right[0] + contacts.getWidth() < contacts.getRootView().getWidth());

        invite(screen, "138 0000 0002");
        assertEquals(app.getString(res.StringIds.cannot_share_to_self), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("assistance_apply").size());

        invite(screen, "13900000000");
        Phone.until(() -> !server.table("assistance_apply").isEmpty());
        assertEquals(1, server.table("assistance_apply").size());
        assertEquals("ann", server.table("assistance_apply").get(0).get("otoken").getAsString());
        // The server has never seen that number signed in: the screen says the invite can't reach them.
        assertFalse(server.table("assistance_apply").get(0).getAsJsonObject("room").get("targetLogin").getAsBoolean());
        String notSignedIn = app.getString(res.StringRes2.PS_SUBTITLE_SENDING_FAILED);
        Phone.until(() -> notSignedIn.equals(title(ShadowDialog.getLatestDialog())));
        assertEquals(notSignedIn, title(ShadowDialog.getLatestDialog()));
        // The user closes the notice, and the invite screen with it.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // Gran has signed in on her phone: inviting her number rings there, and the waiting screen shows her number and
        // the name that the contacts (which the user let the app read) hold for it; her contact has no photo.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FamilyEndpoints.account(server, "gran", "Gran", "13900000022");
        Phone.post(server, "gran", "/core/member/v1/login", "{}");
        Intent main = new Intent("sharescreen.intent.action.initiator.MAIN").setPackage(app.getPackageName());
        ActivityController<StartShareActivity> again = Robolectric.buildActivity(StartShareActivity.class, main).setup();
        opened.add(again);
        invite(again.get(), "139 0000 0022");
        WaitingActivity waiting = Phone.next(again.get(), WaitingActivity.class);
        JsonObject room = server.table("assistance_apply").get(1).getAsJsonObject("room");
        assertTrue(room.get("targetLogin").getAsBoolean());
        JsonObject ring = null;
        for (JsonObject sent : server.table(InstructionEndpoints.INSTRUCTIONS)) {
            if ("gran".equals(sent.get("receiverUserId").getAsString()) && sent.get("type").getAsInt() == 211001) {
                ring = sent;
            }
        }
        assertNotNull("no share request for gran", ring);
        assertEquals(room.get("roomId").getAsString(), JsonParser.parseString(ring.get("senderData").getAsString())
                .getAsJsonObject().get("roomId").getAsString());
        assertEquals(PhoneNumberFormatter.INSTANCE.formatPhoneNumber("13900000022"),
                ((TextView) waiting.findViewById(res.ViewIds.invitee_number)).getText().toString());
        TextView name = waiting.findViewById(res.ViewIds.invitee_name);
        Phone.until(() -> "Gran".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, name.getVisibility());

        // Gran answers while the system's screen-capture prompt stays open: the waiting screen goes on asking the server
        // for the share's next status at its own pace (every second or two), no faster.
        OtherPhone gran = OtherPhone.answer(server);
        int asked = Collections.frequency(server.requests(), "POST /assistance/instruction/getResult");
        long span = System.currentTimeMillis() + 4000;
        Phone.until(() -> System.currentTimeMillis() > span);
        int polls = Collections.frequency(server.requests(), "POST /assistance/instruction/getResult") - asked;
        assertTrue(polls + " result requests in 4 s", polls <= 6);
        // No photo to show: the screen stays up with the invite, without a picture, and the app goes on running.
        assertFalse("the app was killed", ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(waiting.isFinishing());
        assertEquals(View.GONE, waiting.findViewById(res.ViewIds.invitee_avatar).getVisibility());
        assertEquals("Gran", name.getText().toString());
        gran.leave();

        // Cancelling hangs the request up and closes the waiting screen.
        waiting.findViewById(res.ViewIds.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());
        assertEquals(ShareState.NONE, CurrentState.INSTANCE.getShareState());
    }

    @Test
    public void theContactsButtonOpensThePickerAndThePickedNumberFillsTheField() throws Exception {
        StartShareActivity screen = openedAsAnn(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        int applies = server.table("assistance_apply").size();

        // The user taps the contacts button with the field still empty: the phone's contact picker opens, for
        // numbers, and no invite goes out.
        ShadowDialog.getLatestDialog().findViewById(res.ViewIds.contact_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(screen).getNextStartedActivityForResult();
        } while (picker != null && !Intent.ACTION_PICK.equals(picker.intent.getAction()));
        assertNotNull("the contact picker did not open", picker);
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.intent.getType());
        assertEquals(applies, server.table("assistance_apply").size());

        // The user picks Gran's number: it fills the field.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(GRANS_NUMBER));
        Phone.until(() -> "13900000022".equals(screen.getEditInput().getText().toString().replace(" ", "")));
        assertEquals(applies, server.table("assistance_apply").size());
    }
}
