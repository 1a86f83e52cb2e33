package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.sharestate.CurrentState;

import com.coloros.sharescreen.common.utils.PhoneNumberFormatter;
import com.coloros.sharescreen.connecting.initiator.view.WaitingActivity;
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.request.RequestRecordInfo;
import com.coloros.sharescreen.statemanager.StateManager;
import com.coloros.sharescreen.statemanager.biz.state.ShareState;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** R2: the waiting screen shows whom the invite went to; cancelling hangs the request up and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class WaitingTest {

    @Test
    public void cancellingHangsUpAndClosesTheWaitingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        // As the invite screen leaves things when the room is opened for a signed-in member.
        StateManager.Companion.getInstance().initOrtcState();
        CurrentState.INSTANCE.setShareType(ShareType.APPLY_SCREEN_SEND);
        CurrentState.INSTANCE.setShareState(ShareState.WAITING);
        RequestRecordInfo.INSTANCE.setSharing(true);
        Intent waiting = new Intent("sharescreen.intent.action.initiator.WAITING").setPackage(app.getPackageName())
                .putExtra("waiting_extra_info", new WaitingExtraInfo("13900000000", null, null, "room-21", 1, 600, 0))
                .putExtra("invite_state", "CONNECTING");

        ActivityController<WaitingActivity> controller = Robolectric.buildActivity(WaitingActivity.class, waiting).setup();
        WaitingActivity screen = controller.get();
        assertEquals(PhoneNumberFormatter.INSTANCE.formatPhoneNumber("13900000000"),
                ((TextView) screen.findViewById(res.ViewIds.invitee_number)).getText().toString());

        screen.findViewById(res.ViewIds.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(ShareState.NONE, CurrentState.INSTANCE.getShareState());
        // The closed screen leaves the session (it stops listening to it).
        controller.pause().stop().destroy();
    }
}
