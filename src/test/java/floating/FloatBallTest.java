package floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.sharestate.BallPointState;
import app.sharestate.CurrentState;

import com.coloros.sharescreen.common.base.BaseApplication;
import com.coloros.sharescreen.floatwindow.FloatManagerService;
import com.coloros.sharescreen.floatwindow.floatwindow.FloatSmallView;
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager;
import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.statemanager.biz.state.ShareState;
import com.coloros.sharescreen.statemanager.observer.AppSwitchObserver;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** R6: while a share waits with the app in the background, the floating ball stands in for the share screens. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private Application app;
    private ServiceController<FloatManagerService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ShareScreenAarAgent.INSTANCE.init(app);
        // FloatWindowManager is an object: it outlives the Application of the test that used it first.
        set("appContext", app);
        set("windowManager", app.getSystemService(Context.WINDOW_SERVICE));
        // So is the activity count of ShareScreenAarAgent's BaseApplication: no screen of the app is started here.
        BaseApplication counts = BaseApplication.Companion.getInstance();
        for (String name : new String[] {"startedActivityCount", "resumedActivityCount"}) {
            Field field = BaseApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(counts, 0);
        }
        CurrentState.INSTANCE.setShareState(ShareState.NONE);
        CurrentState.INSTANCE.setShareType(ShareType.APPLY_SCREEN_SEND);
    }

    @After
    public void tearDown() {
        CurrentState.INSTANCE.setShareState(ShareState.NONE);
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void aWaitingShareShowsTheBallThroughTheServiceAndATapReturnsToTheWaitingScreen() throws Exception {
        FloatSmallView ball = waitingShareShowsBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(1f, ball.getAlpha(), 0f);

        touch(ball, MotionEvent.ACTION_DOWN, 40, 200);
        touch(ball, MotionEvent.ACTION_UP, 40, 200);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("sharescreen.intent.action.initiator.WAITING", opened.getAction());
    }

    @Test
    public void aDraggedBallSnapsToTheNearerSideAndKeepsIt() throws Exception {
        FloatSmallView ball = waitingShareShowsBall();

        // dragged to three quarters of the screen's width (nearer its right side)
        int x = CurrentState.INSTANCE.getScreenWidth() * 3 / 4;
        touch(ball, MotionEvent.ACTION_DOWN, 40, 200);
        touch(ball, MotionEvent.ACTION_MOVE, x, 300);
        touch(ball, MotionEvent.ACTION_UP, x, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int rightEdge = CurrentState.INSTANCE.getScreenWidth() - CurrentState.INSTANCE.getBallWidth()
                - CurrentState.INSTANCE.getBallMarginStart();
        assertEquals(rightEdge, params.x);
        assertEquals(Integer.valueOf(1), BallPointState.INSTANCE.loadBallPoint().getFirst());
    }

    @Test
    public void theBallHidesWhileTheAppIsInFrontAndComesBackWhenItIsLeft() throws Exception {
        FloatSmallView ball = waitingShareShowsBall();

        AppSwitchObserver.INSTANCE.dispatchAction(0);
        AppSwitchObserver.INSTANCE.dispatchAction(1);
        await(() -> ball.getVisibility() == View.INVISIBLE);
        assertEquals(0f, ball.getAlpha(), 0f);

        AppSwitchObserver.INSTANCE.dispatchAction(0);
        await(() -> ball.getVisibility() == View.VISIBLE);
        assertEquals(1f, ball.getAlpha(), 0f);
    }

    /** The share state goes to WAITING: the window manager asks its service for the ball, and the service adds it. */
    private FloatSmallView waitingShareShowsBall() throws Exception {
        CurrentState.INSTANCE.setShareState(ShareState.WAITING);
        Intent request = shadowOf(app).getNextStartedService();
        assertNotNull(request);
        assertEquals("sharescreen.intent.action.FloatManagerService", request.getAction());
        service = Robolectric.buildService(FloatManagerService.class, request).create().startCommand(0, 1);
        await(() -> ball() != null && ball().isAttachedToWindow());
        return ball();
    }

    private static void set(String name, Object value) throws Exception {
        Field field = FloatWindowManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private FloatSmallView ball() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view instanceof FloatSmallView) {
                return (FloatSmallView) view;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
