/*
 * Opens the permission notice screen for the media permission (type 1, asking for
 * READ_MEDIA_IMAGES), taps its action button, and on the dialog that follows taps the neutral
 * button. It then expects the app's own details page in the system settings to be started and the
 * notice screen to be finishing.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.activitys.NoPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoPermissionActivityTest {
    @Test
    public void mediaNoticeContinueOpensTheAppSettingsAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoPermissionActivity.class)
                .putExtra("EXTRA_PERMISSION_NAME", R.string.permission_media_title)
                .putExtra("EXTRA_PERMISSION_DES", R.string.permission_media_message)
                .putExtra("EXTRA_PERMISSION_TYPE", 1)
                .putExtra("EXTRA_PERMISSION_ARRAY", new String[] {"android.permission.READ_MEDIA_IMAGES"});
        NoPermissionActivity activity = Robolectric.buildActivity(NoPermissionActivity.class, intent).setup().get();

        activity.findViewById(R.id.action).performClick();
        // Runs what the click posted to the main thread, so the dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first activity start recorded for this screen, which must be the settings page.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
