package oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.heytap.msp.sdk.AccountSdk;
import com.heytap.usercenter.accountsdk.PhoneAccount;
import com.platform.oms.webplus.js.JSCommondMethod;
import com.platform.usercenter.common.lib.jsbridge.JsCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An account web page asks the oms bridge (JSCommondMethod) for the token of the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class OmsPageTokenTest {
    @After
    public void signOut() {
        PhoneAccount.signOut();
    }

    @Test
    public void pageGetsTheSignedInAccountsToken() throws Exception {
        // The phone's account as a new start finds it: another test may have left one signed in.
        PhoneAccount.signOut();
        PhoneAccount.name("1001", "Ann", "token-1");
        AccountSdk.login(result -> { });
        ShadowLooper.idleMainLooper();
        WebView page = new WebView(RuntimeEnvironment.getApplication());

        JSCommondMethod.getToken(page, new JSONObject(), new JsCallback(page, "7"), new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();

        String script = shadowOf(page).getLastLoadedUrl();
        String prefix = "javascript:RainbowBridge.onComplete('7', '";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 3));
        assertEquals(0, answer.getJSONObject("status").getInt("code"));
        assertEquals("token-1", answer.getJSONObject("data").getString("token"));
        assertEquals("1001", answer.getJSONObject("data").getString("ssoid"));
    }
}
