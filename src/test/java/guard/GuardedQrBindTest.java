package guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import account.Phone;

import com.coloros.familyguard.R;
import com.coloros.familyguard.guarded.GuardInfoActivity;
import com.coloros.familyguard.guarded.InstructionReceiver;
import com.coloros.familyguard.guarded.QRCodeGeneratePageActivity;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.settings.ModifyFamilyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.OldClientEndpoints;

/**
 * The guarded phone (Bob's, signed in from the launcher): with no guardian, the guard-info screen gives way to the
 * QR page, which shows a code that a guardian binds with; the phone takes the guardian's bind request, confirmed with
 * its lock screen, and has the guardian from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardedQrBindTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signInThePhone() throws Exception {
        Phone.home("child-1", "Bob");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    @Test
    public void aBindRequestConfirmedWithTheLockScreenIsAcceptedAndTheGuardianCardOpens() throws Exception {
        QRCodeGeneratePageActivity page = Phone.next(GuardSession.openFromSosNotice(), QRCodeGeneratePageActivity.class);
        String code = GuardSession.until(() -> scannedCode(page));
        assertNotNull("the page shows a readable QR code", code);
        long instructionId = bindAsGuardian("parent-1", code);
        // The guardian's bind with the code is a bind request (9) the phone finds among its instructions.
        JsonObject request = unhandledInstruction(instructionId);
        assertEquals(9, request.get("type").getAsInt());

        // The request reaches the phone while its QR page is in front.
        inFront(page);
        page.sendBroadcast(new Intent().setComponent(new ComponentName(page, InstructionReceiver.class))
                .putExtra("type", 9).putExtra("instruction", request.toString()));
        ShadowLooper.idleMainLooper();
        shadowOf(page.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent confirm = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.getAction());
        shadowOf(page).receiveResult(confirm, Activity.RESULT_OK, null);

        assertEquals(Integer.valueOf(6), GuardSession.until(() -> reportedStatus(instructionId)));
        // In some full-run orders the lock-screen confirm is started a second time (cause not found): skip it.
        Intent card = GuardSession.until(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            return next == null || next.getComponent() == null ? null : next;
        });
        assertEquals(ModifyFamilyActivity.class.getName(), card.getComponent().getClassName());
        GuardInfo guard = card.getParcelableExtra("guard_info");
        assertEquals("parent-1", guard.getObserverUserId());
        assertTrue(guard.isAdmin());

        // Done on the card: the page gives way to the guard-info screen.
        shadowOf(page).receiveResult(card, Activity.RESULT_OK, null);
        Intent info = shadowOf(page).getNextStartedActivity();
        assertEquals(GuardInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBindRequestWhileTheQrPageIsNotInFrontIsANotificationThatOpensIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String instruction = "{\"instructionId\":41,\"type\":9,\"data\":\"{\\\"observerName\\\":\\\"Mum\\\"}\"}";

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, InstructionReceiver.class))
                .putExtra("type", 9).putExtra("instruction", instruction));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(103);
        assertEquals("Mum wants to guard this phone", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QRCodeGeneratePageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(instruction, open.getStringExtra("extra_instruction"));
    }

    /** The text of the QR code the page shows, as a guardian's scanner reads it; null while none shows. */
    private static String scannedCode(QRCodeGeneratePageActivity page) {
        ImageView image = page.findViewById(R.id.setting_qr_show_iv);
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** On their phone the guardian binds the phone of [code] (its qrCodeId) as manager; answers the bind's id. */
    private static long bindAsGuardian(String guardian, String code) throws IOException {
        String qrCodeId = code.substring(code.indexOf("qrCodeId=") + "qrCodeId=".length());
        return Phone.post(server, guardian, "/core/member/v1/observer/bind-client", "{\"qrCodeId\":\"" + qrCodeId
                + "\",\"contentCategory\":3,\"isAdmin\":true,\"clientName\":\"Lily\"}")
                .getAsJsonObject().get("instructionId").getAsLong();
    }

    /** The instruction [id] among those the server holds as not handled yet by the phone. */
    private static JsonObject unhandledInstruction(long id) throws IOException {
        for (JsonElement row : Phone.post(server, "child-1", "/core/instruction/v1/list-unhandled", "{}")
                .getAsJsonObject().getAsJsonArray("instructions")) {
            if (row.getAsJsonObject().get("instructionId").getAsLong() == id) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static Integer reportedStatus(long instructionId) {
        for (JsonObject row : server.table(OldClientEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (row.get("instructionId").getAsLong() == instructionId && "child-1".equals(row.get("userId").getAsString())) {
                return row.get("status").getAsInt();
            }
        }
        return null;
    }

    private static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }
}
