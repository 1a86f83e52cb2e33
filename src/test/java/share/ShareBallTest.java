package share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import account.Phone;

import com.coloros.sharescreen.connecting.receiver.view.InCallingActivity;
import com.coloros.sharescreen.floatwindow.floatwindow.FloatPreviewView;
import com.coloros.sharescreen.floatwindow.floatwindow.FloatSmallView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.AppServer;
import server.OtherPhone;

import java.util.concurrent.TimeUnit;

/**
 * While this phone shares its screen and the user is outside the app, the floating ball shows; its control panel
 * stops the share, and the other phone is left alone in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBallTest {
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

    private static FloatSmallView ball() {
        return window(FloatSmallView.class);
    }

    private static <V extends View> V window(Class<V> type) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (type.isInstance(view) && view.isAttachedToWindow()) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void outsideTheAppTheBallsPanelStopsTheShare() throws Exception {
        Screens.log();
        Phone.online();
        ShadowSettings.setCanDrawOverlays(true);
        OtherPhone viewer = OtherPhone.invites(server, "13800000004", 8);
        InCallingActivity answer = SmsInviteTest.openInvite(viewer);
        SmsInviteTest.answerWatch(server, answer);
        Phone.until(viewer::connected);
        assertTrue(viewer.connected());
        // Connected, this phone's share gets its small preview window in place of the ball (the system hands the
        // float service its start at once).
        Phone.until(() -> {
            Screens.runServices();
            return window(FloatPreviewView.class) != null;
        });
        assertNotNull(window(FloatPreviewView.class));

        // Then the user goes to the home screen: the ball comes up over the other apps.
        Screens.leaveApp();
        Phone.until(() -> {
            Screens.runServices();
            // time passes on the phone's clock too (the float service tells of the app's exit a moment later)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return ball() != null;
        });
        FloatSmallView ball = ball();
        assertNotNull(ball);
        touch(ball, MotionEvent.ACTION_DOWN);
        touch(ball, MotionEvent.ACTION_UP);
        Phone.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(res.ViewIds.tv_stop_share) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(res.ViewIds.tv_stop_share).performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Phone.until(() -> !viewer.connected());
        assertFalse(viewer.connected());
        Phone.until(() -> ball() == null);
        viewer.leave();
    }
}
