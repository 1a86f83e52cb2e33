package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.coloros.melrelio.invite.viewmodel.InviteViewModel;
import com.coloros.melrelio.qrcode.outer.CaptureActivity;

import app.resources2.ViewIds;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * S8 by scanning: on the scan screen the user picks a picture of the manager's invitation QR code from the gallery;
 * the screen reads it, the server confirms the family, and the screen hands the family back to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFromGalleryTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pictureOfTheManagersCodeHandsTheFamilyBack() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        InviteViewModel invite = new InviteViewModel(RuntimeEnvironment.getApplication(), FamilySession.managerRepo());
        invite.obtainQrCode();
        FamilySession.until(() -> invite.getQrBitmapLiveData().getValue() != null);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invite.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            invite.getQrBitmapLiveData().getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FamilySession.signIn("child-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.findViewById(ViewIds.secondButton).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        FamilySession.until(scan::isFinishing);

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(familyId, result.getLongExtra("invite_family_id", 0L));
        assertEquals("Ann", result.getStringExtra("invite_family_name"));
    }
}
