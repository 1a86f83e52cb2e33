package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.coloros.melrelio.invite.viewmodel.InviteViewModel;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;
import com.coloros.melrelio.qrcode.decode.DecodeResult;
import com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * M2 and S8 by QR code: the manager shows the family's invitation QR code, the other phone reads it from a picture,
 * the server confirms the family behind it, and accepting joins that family.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinByQrCodeTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Bitmap managersCode() throws Exception {
        InviteViewModel invite = new InviteViewModel(RuntimeEnvironment.getApplication(), FamilySession.managerRepo());
        invite.obtainQrCode();
        FamilySession.until(() -> invite.getQrBitmapLiveData().getValue() != null);
        assertEquals(Integer.valueOf(0), invite.getCodeStatusLiveData().getValue());
        return invite.getQrBitmapLiveData().getValue();
    }

    private static String read(CaptureViewModel capture, Bitmap picture) throws Exception {
        capture.decodeBitmap(1, picture);
        FamilySession.until(() -> capture.getDecodeResult().getValue() != null);
        DecodeResult result = capture.getDecodeResult().getValue();
        assertEquals(778, result.getCode());
        return result.getResult();
    }

    @Test
    public void scannedCodeLeadsIntoTheManagersFamily() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        Bitmap picture = managersCode();

        FamilySession.signIn("child-1");
        CaptureViewModel capture = new CaptureViewModel(RuntimeEnvironment.getApplication(), FamilySession.inviteRepo());
        String text = read(capture, picture);
        assertTrue(text, text.contains("family-guard"));
        capture.checkValidateQrCode(1, text);
        FamilySession.until(() -> capture.getFamilyId().getValue() != null);
        assertEquals(Long.valueOf(familyId), capture.getFamilyId().getValue());
        assertEquals("Ann", capture.getManagerName());

        LoginViewModel login = FamilySession.loginViewModel();
        login.acceptInvite(familyId, "other");
        FamilySession.until(() -> login.getUserIdLiveData().getValue() != null);
        assertEquals(0, login.getInviteResultEvent().getValue().getResultCode());
        assertEquals(Long.valueOf(familyId), login.getUserIdLiveData().getValue());
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong());
    }

    @Test
    public void aMemberScanningTheCodeAgainIsToldHeHasJoined() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        Bitmap picture = managersCode();

        CaptureViewModel capture = new CaptureViewModel(RuntimeEnvironment.getApplication(), FamilySession.inviteRepo());
        capture.checkValidateQrCode(2, read(capture, picture));
        FamilySession.until(() -> capture.getValidated().getValue() != null);

        assertEquals(Integer.valueOf(6001006), capture.getResultCode().getValue());
        assertNull(capture.getFamilyId().getValue());
        assertNotNull(FamilyEndpoints.familyOf(server, "parent-1"));
        assertEquals(familyId, FamilyEndpoints.familyOf(server, "parent-1").get("familyId").getAsLong());
    }
}
