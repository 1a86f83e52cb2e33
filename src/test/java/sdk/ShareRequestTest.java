package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.request.RequestWrapper;
import com.coloros.sharescreen.request.SharePrefStore;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import app.net.NetResultController;
import callbacks.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The share-screen request layer, set up as the host app does it: through the built-in agent's init. */
@RunWith(RobolectricTestRunner.class)
public class ShareRequestTest {
    private final List<Integer> failures = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
    }

    /** An invitation to a blank phone number is refused on the phone (-2) and no request goes out. */
    @Test
    public void anInviteToABlankNumberFailsBeforeSending() {
        SharePrefStore.INSTANCE.setSpDuid("vaid-1");
        SharePrefStore.INSTANCE.setSpSrcMobile("13800000000");
        SharePrefStore.INSTANCE.setSpToken("otoken-1");

        RequestWrapper.INSTANCE.sendApply(1, "   ", new ResultCallback() {
            @Override public void onSuccess() { failures.add(0); }
            @Override public void onFailure(int statusCode) { failures.add(statusCode); }
        });

        assertEquals(List.of(-2), failures);
    }

    /** A server answer that the sign-in token changed marks it changed and tells the user; a refresh code also marks the refresh. */
    @Test
    public void tokenCodesMarkTheRecord() {
        RequestRecordInfo.INSTANCE.setHeytapRefresh(false);
        RequestRecordInfo.INSTANCE.setHeytapTokenChanged(false);

        NetResultController.INSTANCE.handleFailCode(1003006, "token changed");
        assertTrue(RequestRecordInfo.INSTANCE.getHeytapTokenChanged());
        assertEquals(false, RequestRecordInfo.INSTANCE.getHeytapRefresh());
        assertEquals(1, ShadowToast.shownToastCount());

        NetResultController.INSTANCE.handleFailCode(1003001, "token expired");
        assertTrue(RequestRecordInfo.INSTANCE.getHeytapRefresh());
    }
}
