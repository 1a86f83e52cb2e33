package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.familyguard.R;
import com.coloros.familyguard.login.NewLoginActivity;
import com.coloros.familyguard.settings.VerifiedActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity;

import common.ServerSession;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.FamilyEndpoints;

/**
 * An adult member leaves the family by verification, from the settings: the real-name screen takes the
 * member's name and ID number, the account verification screens open the service's page, the page (its script is the
 * test: no browser runs here) asks the app's web bridge for the account's token (getToken), confirms it with the
 * service for a ticket and hands the ticket back; the app leaves the family with it and goes back to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VerifiedLeaveTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        FamilyEndpoints.account(server, "oli", "Oli", "13800000401");
        FamilyEndpoints.account(server, "pat", "Pat", "13800000402");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The page's script calls the bridge: window.HeytapJsApi.invoke(name, arguments, callbackId). */
    private static void invoke(WebView page, String name, String arguments, String callbackId) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("HeytapJsApi");
        assertNotNull("no bridge on the page", bridge);
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, name, arguments, callbackId);
    }

    @Test
    public void adultLeavesAfterVerification() throws Exception {
        Phone.family(server, "oli", "The Olsens");
        Phone.join(server, "oli", "pat", "13800000402");
        PreferenceFragmentCompat settings = Phone.settings(Phone.home("pat", "Pat"));
        Preference leave = settings.findPreference("pref_exit_family");
        String exit = settings.getString(R.string.settings_family_group_exit);
        // the page knows her place in the family once her account row shows her name
        Preference account = settings.findPreference("pref_account_info");
        Phone.until(() -> exit.contentEquals(leave.getTitle()) && "Pat".contentEquals(account.getTitle()));
        leave.performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);

        // No real name given yet: the real-name screen.
        VerifiedActivity verified = Phone.next(settings.requireActivity(), VerifiedActivity.class);
        ((EditText) verified.findViewById(R.id.et_name)).setText("Pat Olsen");
        ((EditText) verified.findViewById(R.id.et_id)).setText("110101199001011234");
        shadowOf(verified).clickMenuItem(R.id.settings_action_complete);

        // The verification screens: the service's page.
        VerifySystemBasicMainActivity main = Phone.next(verified, VerifySystemBasicMainActivity.class);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        Phone.until(() -> (opened[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && VerifySysWebExtActivity.class.getName().equals(opened[0].intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult request = opened[0];
        assertNotNull("no verification page", request);
        // The page is one screen started: taken off the started screens too.
        android.content.Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !request.intent.filterEquals(started));
        Activity web = Phone.open(request.intent);
        assertEquals(VerifySysWebExtActivity.class, web.getClass());
        WebView page = Phone.find(web.getWindow().getDecorView(), WebView.class, 0);
        String url = shadowOf(page).getLastLoadedUrl();
        Matcher process = Pattern.compile("processToken=(\\w+)").matcher(url);
        assertTrue(url, process.find());

        // The page asks the bridge for the account's token, and the service gives it a ticket for it.
        invoke(page, "vip.getToken", "{}", "token-1");
        Phone.until(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("token-1"));
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), token.find());
        String ticket = Phone.post(server, "pat", "/verify/confirm", "{\"processToken\":\"" + process.group(1)
                + "\",\"token\":\"" + token.group(1) + "\"}").getAsJsonObject().get("ticket").getAsString();
        invoke(page, "vip.onFinish", "{\"data\":{\"ticket\":\"" + ticket + "\"}}", "finish-1");
        Phone.until(web::isFinishing);
        shadowOf(main).receiveResult(request.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        Phone.next(verified, NewLoginActivity.class);
        assertNull(FamilyEndpoints.familyOf(server, "pat"));
    }
}
