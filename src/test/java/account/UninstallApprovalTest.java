package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.coloros.familyguard.dalnonex.uninstall.MyUninstallActivity;
import com.coloros.melrelio.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** S15: with no guardian uninstall limit in force, the uninstall screen lets the uninstall go on. */
@RunWith(RobolectricTestRunner.class)
public class UninstallApprovalTest {
    @Test
    public void uninstallGoesOnWhenNoLimitIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        Intent intent = new Intent(app, MyUninstallActivity.class).putExtra("source", "com.android.launcher");
        Activity activity = Robolectric.buildActivity(MyUninstallActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("uninstall_continue", false));
    }
}
