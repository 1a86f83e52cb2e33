package com.platform.usercenter.sdk.verifysystembasic.opensdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** S12: a verification opens the SDK's main screen, which asks the account server and opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyAgentTest {
    private static final String PAGE = "https://account-h5.example/verify?id=1";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v2/business/authentication/auth", exchange -> {
            byte[] body = ("{\"success\":true,\"data\":{\"verificationUrl\":\"" + PAGE
                    + "\",\"randomCode\":\"r\",\"aesSec\":\"k\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("account.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("account.server.url");
    }

    @Test
    public void verifyOpensTheServersPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerifyBusinessParamConfig param = new VerifyBusinessParamConfig.Builder()
                .appId("app").businessId("leave-family").bizk("k").bizs("s").addUserToken("t").create();

        AccountVerifyAgent.startOperateVerify(host, param, new Handler(Looper.getMainLooper()));

        Intent main = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifySystemBasicMainActivity.class.getName(), main.getComponent().getClassName());
        VerifyBusinessParamConfig sent = main.getParcelableExtra("key_verify_param");
        assertEquals("VERIFY_TYPE", sent.operateType);

        VerifySystemBasicMainActivity screen = Robolectric.buildActivity(VerifySystemBasicMainActivity.class, main).setup().get();
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            page = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(VerifySysWebExtActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGE, page.getStringExtra("key_web_url"));
    }
}
