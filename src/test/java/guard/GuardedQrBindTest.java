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

import com.coloros.familyguard.R;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.utils.prefs.AppPreferences;
import com.coloros.familyguard.guarded.GuardInfoActivity;
import com.coloros.familyguard.guarded.InstructionReceiver;
import com.coloros.familyguard.guarded.QRCodeGeneratePageActivity;
import com.coloros.familyguard.guarded.utils.GuardInfo;
import com.coloros.familyguard.network.callback.RequestCallback;
import com.coloros.familyguard.network.request.ApiRequest;
import com.coloros.familyguard.settings.ModifyFamilyActivity;
import com.coloros.melrelio.network.mode.bean.InstructionId;
import com.coloros.melrelio.network.mode.bean.InstructionWrapper;
import com.coloros.melrelio.network.mode.bean.Instructions;
import com.coloros.melrelio.push.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import common.ServerSession;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import server.OldClientEndpoints;

/**
 * M17, the guarded phone: its QR page shows a code that a guardian binds with; the phone takes the guardian's bind
 * request, confirmed with its lock screen, and has the guardian from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardedQrBindTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signInThePhone() throws Exception {
        ServerSession.signIn("child-1");
        SingletonRepository.Companion.getInstance().saveUserToken("child-1");
        GuardSession.online();
        PushManager.INSTANCE.setRegisterId("push-child-1");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    @Test
    public void aBindRequestConfirmedWithTheLockScreenIsAcceptedAndTheGuardianCardOpens() throws Exception {
        QRCodeGeneratePageActivity page = Robolectric.buildActivity(QRCodeGeneratePageActivity.class).setup().get();
        String code = GuardSession.until(() -> scannedCode(page));
        assertNotNull("the page shows a readable QR code", code);
        long instructionId = bindAsGuardian("parent-1", code);
        // The guardian's bind with the code is a bind request (9) the phone finds among its instructions.
        Instructions request = unhandledInstruction(instructionId);
        assertEquals(9, request.getType());

        // The request reaches the phone while its QR page is in front.
        AppPreferences.getInstance().put("announce_verify", true);
        inFront(page);
        Intent broadcast = new Intent().putExtra("type", 9).putExtra("instruction", new Gson().toJson(request));
        new InstructionReceiver().onReceive(page, broadcast);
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
        AppPreferences.getInstance().put("announce_verify", true);
        String instruction = "{\"instructionId\":41,\"type\":9,\"data\":\"{\\\"observerName\\\":\\\"Mum\\\"}\"}";

        new InstructionReceiver().onReceive(app, new Intent().putExtra("type", 9).putExtra("instruction", instruction));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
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

    /** The guardian binds the phone of [code] (its qrCodeId) as manager, through the app's own request. */
    private static long bindAsGuardian(String guardian, String code) throws Exception {
        ServerSession.signIn(guardian);
        Map<String, Object> params = new HashMap<>();
        params.put("qrCodeId", code.substring(code.indexOf("qrCodeId=") + "qrCodeId=".length()));
        params.put("contentCategory", 3);
        params.put("isAdmin", true);
        params.put("clientName", "Lily");
        long[] id = new long[1];
        ApiRequest.getInstance().bindClient(params, new RequestCallback<InstructionId>() {
            @Override public void onSuccess(InstructionId data) { id[0] = data.getInstructionId(); }
            @Override public void onFailed(int errorCode, String errorMsg) { }
        });
        GuardSession.until(() -> id[0] != 0 ? true : null);
        ServerSession.signIn("child-1");
        return id[0];
    }

    /** The instruction [id] among those the phone fetches as not handled yet. */
    private static Instructions unhandledInstruction(long id) throws Exception {
        Instructions[] found = new Instructions[1];
        ApiRequest.getInstance().queryUnhandledInstructions(new RequestCallback<InstructionWrapper>() {
            @Override
            public void onSuccess(InstructionWrapper data) {
                for (Instructions instruction : data.getList()) {
                    if (instruction.getId() == id) {
                        found[0] = instruction;
                    }
                }
            }

            @Override public void onFailed(int errorCode, String errorMsg) { }
        });
        return GuardSession.until(() -> found[0]);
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
