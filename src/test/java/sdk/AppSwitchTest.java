package sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;

import com.coloros.sharescreen.compat.appswitch.AppSwitchListener;
import com.coloros.sharescreen.statemanager.observer.AppSwitchObserver;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** R6: the share-screen parts hear when this app comes to the front and leaves it; leaving is not told while the phone is locked. */
@RunWith(RobolectricTestRunner.class)
public class AppSwitchTest {

    @Test
    public void enterIsToldOnceAndExitNotWhileLocked() {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        List<String> events = new ArrayList<>();
        AppSwitchListener listener = new AppSwitchListener() {
            @Override
            public void onSelfAppEnter() {
                events.add("enter");
            }

            @Override
            public void onSelfAppExit() {
                events.add("exit");
            }
        };
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Start from "not in the app", whatever screens ran before in this process.
        shadowOf(keyguard).setKeyguardLocked(false);
        AppSwitchObserver.INSTANCE.dispatchAction(0);
        AppSwitchObserver.INSTANCE.addListener(listener);

        AppSwitchObserver.INSTANCE.dispatchAction(1);
        AppSwitchObserver.INSTANCE.dispatchAction(1);
        shadowOf(keyguard).setKeyguardLocked(true);
        AppSwitchObserver.INSTANCE.dispatchAction(0);
        shadowOf(keyguard).setKeyguardLocked(false);
        AppSwitchObserver.INSTANCE.dispatchAction(0);

        assertEquals(List.of("enter", "exit"), events);
        AppSwitchObserver.INSTANCE.removeListener(listener);
    }
}
