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
 * S8 by QR code, error path: a member who reads his own family's code (the manager's app shows it) is told he has
 * joined already (joining by a scanned code: account.JoinByScanTest).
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
