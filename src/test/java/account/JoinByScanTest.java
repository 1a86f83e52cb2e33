/*
 * Runs a QR join end to end under Robolectric with native graphics, so real bitmaps are drawn,
 * encoded and decoded. The manager's family gets a link from the server; photo draws that link as
 * a QR code into a PNG file. The joining account consents and signs in, taps join, and the scan
 * screen the tap starts for a result is opened by hand. That screen is fed the PNG as a gallery
 * pick, and its result is handed back to the sign-in screen. The invitation sheet's button then
 * joins the family and opens home.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.qrcode.outer.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.resources2.ViewIds;
import common.ServerSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import res.CommonIdRes;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * Joining by QR code from the launcher: a new user signs in, taps "Join a family", picks a picture of the code the
 * manager's phone shows from the gallery; the scan screen hands the family back, the user joins it and goes home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class JoinByScanTest {
    /**
     * Shared by the one test; started in startServer and stopped in stopServer.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "sam", "Sam", "13800000501");
        FamilyEndpoints.account(server, "tia", "Tia", "13800000502");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A photo of the code that the manager's phone shows for [link]. */
    private static File photo(String link) throws Exception {
        // ZXing encodes the link into a 400 by 400 matrix, and each set cell becomes a black pixel
        // and each clear cell a white one.
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Always the same file in the cache directory, so each call overwrites the last picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scannedCodeTakesTheUserIntoTheFamily() throws Exception {
        long familyId = Phone.family(server, "sam", "The Sams");
        // The server's reply to build-qrcode carries the link in qrCodeLink, and that link is what
        // the code encodes.
        String link = Phone.post(server, "sam", "/core/family-group/v1/manager/build-qrcode",
                "{\"familyId\":" + familyId + "}").getAsJsonObject().get("qrCodeLink").getAsString();
        File photo = photo(link);

        Phone.fresh();
        Phone.online();
        NewLoginActivity login = Phone.signIn(Phone.consent(), "tia", "Tia");
        String join = login.getString(R.string.login_join_family);
        android.view.View panel = Phone.dialog(login, "loginPanelFragment").getWindow().getDecorView();
        // A one-element array lets the wait's lambda keep the join button it finds, since Java
        // lambdas capture only effectively final locals.
        android.view.View[] button = new android.view.View[1];
        Phone.until(() -> (button[0] = Phone.text(panel, join)) != null);
        // The camera, storage and media permissions are granted before the tap, so the permission
        // checks on the scan screen pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        button[0].performClick();

        // The tap starts the scan screen for a result; the test opens that intent itself and later
        // returns its result by hand.
        ShadowActivity.IntentForResult scanning = Phone.forResult(login);
        Activity scan = Phone.open(scanning.intent);
        assertEquals(CaptureActivity.class, scan.getClass());
        // the camera's picture lies under the screen's buttons; the gallery button shows its picture and word
        android.widget.ImageButton gallery = scan.findViewById(ViewIds.secondButton);
        // The scanner is its parent's first child, so it is drawn under the buttons added after
        // it.
        assertEquals(0, ((android.view.ViewGroup) scan.findViewById(ViewIds.scanner).getParent())
                .indexOfChild(scan.findViewById(ViewIds.scanner)));
        assertTrue(gallery.isShown() && gallery.getDrawable() != null && gallery.getWidth() > 0);
        assertEquals(scan.getString(R.string.scan_from_gallery),
                ((android.widget.TextView) scan.findViewById(ViewIds.secondText)).getText().toString());
        gallery.performClick();
        ShadowActivity.IntentForResult pick = Phone.forResult(scan);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick is answered with the photo's file Uri, as if the user had chosen it.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Phone.until(scan::isFinishing);
        // Once the scan screen is finishing, its result code and intent are given to the sign-in
        // screen as the answer to the scan request.
        shadowOf(login).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        // the invitation's sheet: the join button has its word
        android.widget.TextView accept = Phone.dialog(login, "AccountAuthDialogFragment").findViewById(CommonIdRes.button);
        assertEquals(login.getString(R.string.join_family), accept.getText().toString());
        // Accepting joins the family and opens home, and the server then lists the joining account
        // in the manager's family.
        accept.performClick();
        Phone.next(login, HomeActivity.class);
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "tia").get("familyId").getAsLong());
    }
}
