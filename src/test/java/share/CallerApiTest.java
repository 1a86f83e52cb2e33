package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import account.Phone;

import com.coloros.sharescreen.connecting.initiator.view.PrivacyPageActivity;
import com.coloros.sharescreen.connecting.initiator.view.WaitingActivity;
import com.oplus.sharescreen.sdk.ShareScreenAgent;
import com.oplus.sharescreen.sdk.bean.CallType;
import com.oplus.sharescreen.sdk.bean.ResultCode;
import com.oplus.sharescreen.sdk.bean.UploadInfo;
import com.oplus.sharescreen.sdk.bean.WaitingInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.AppServer;

/**
 * As a caller of the share-screen API runs it (the family app's member page does): it starts waiting for a member,
 * reads the status while the invite waits (sharing, from the SDK), reports an instruction's state to the service and
 * stops the share, which closes the waiting screen and ends the share (the status reads not sharing); no log line
 * carries the caller's account token. A request to wait with an incomplete waiting info is refused before anything is
 * changed.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerApiTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    @Test
    public void theCallerWaitsReadsTheStatusReportsAndStops() throws Exception {
        Screens.log();
        Application app = RuntimeEnvironment.getApplication();
        Phone.online();
        List<Integer> heard = new CopyOnWriteArrayList<>();
        Bundle waiting = new Bundle();
        waiting.putParcelable("extra_sdk_waiting_info", new WaitingInfo("token-mum", "vaid-mum",
                "com.coloros.familyguard", "Gran", CallType.VALUE_WATCH_SCREEN.getCode(), "1", "2"));
        ShareScreenAgent.INSTANCE.startWaiting(app, waiting, heard::add);
        Phone.until(() -> !heard.isEmpty());
        PrivacyPageActivity privacy = Screens.nextFromApp(PrivacyPageActivity.class);
        WaitingActivity screen = Screens.next(privacy, WaitingActivity.class);
        assertEquals(1, server.table("assistance_apply").size());

        ShareScreenAgent.INSTANCE.getSharingStatusAsync(heard::add);
        Phone.until(() -> heard.size() == 2);
        assertEquals(ResultCode.SDK_IN_SHARING.getCode(), (int) heard.get(1));

        Bundle state = new Bundle();
        state.putParcelable("extra_sdk_upload_info", new UploadInfo("token-mum", "vaid-mum",
                "com.coloros.familyguard", "77", 2));
        ShareScreenAgent.INSTANCE.uploadInstructionState(state, null);
        Phone.until(() -> !server.table("assistance_uploads").isEmpty());
        assertEquals(1, server.table("assistance_uploads").size());

        // The system starts the share's foreground service that the waiting screen asked for.
        Phone.until(() -> Screens.runServices().stream()
                .anyMatch(start -> "sharescreen.intent.action.MEDIA_FOREGROUND_SERVICE".equals(start.getAction())));

        ShareScreenAgent.INSTANCE.stopShare();
        Phone.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The share ended with it: the caller reads that nothing is shared.
        ShareScreenAgent.INSTANCE.getSharingStatusAsync(heard::add);
        Phone.until(() -> heard.size() == 3);
        assertEquals(ResultCode.NOT_SHARING.getCode(), (int) heard.get(2));
        // The caller's account token stands in no log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(line -> line.msg.contains("token-mum")));
    }

    @Test
    public void anIncompleteWaitingRequestIsRefusedUntouched() {
        List<Integer> heard = new CopyOnWriteArrayList<>();
        Bundle waiting = new Bundle();
        waiting.putParcelable("extra_sdk_waiting_info", new WaitingInfo("token-mum", "vaid-mum",
                "com.coloros.familyguard", "Gran", CallType.VALUE_APPLY_SCREEN.getCode(), "1", "")); // no clientUserId
        ShareScreenAgent.INSTANCE.startWaiting(RuntimeEnvironment.getApplication(), waiting, heard::add);

        assertEquals(List.of(ResultCode.ERROR_PARAM.getCode()), heard);
        assertFalse(waiting.containsKey("extra_sdk_from_flag"));
    }
}
