// Rule test of the network core that every job's requests go through (the consent gate, the token, the encrypted
// envelope with its business code).
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import account.Phone;

import common.ServerSession;

import server.AppServer;

/** The app's network core (consent gate, encryption, envelope converter) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    interface EchoApi {
        @POST("/v1/test/echo")
        Call<BaseResponse<Map<String, Object>>> echo(@Body Map<String, Object> body);
    }

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/v1/test/echo", call -> {
            JsonObject body = call.body();
            if (body.has("fail")) {
                throw new AppServer.BizError(6006002, "no family");
            }
            body.addProperty("user", call.user());
            return body;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void answersComeBackDecryptedInTheEnvelopeWithTheirBusinessCode() throws Exception {
        ServerSession.signIn("token-1");
        EchoApi api = ApiService.Companion.createService(EchoApi.class);
        BaseResponse<Map<String, Object>> ok = api.echo(Map.of("name", "Ann")).execute().body();
        assertTrue(ok.isSuccess());
        assertEquals("Ann", ok.getData().get("name"));
        assertEquals("token-1", ok.getData().get("user"));
        BaseResponse<Map<String, Object>> failed = api.echo(Map.of("fail", 1)).execute().body();
        assertEquals(6006002, failed.getCode());
    }

    @Test
    public void nothingIsSentBeforeThePrivacyConsent() throws Exception {
        // a new install, its declaration not yet accepted
        Phone.fresh();
        EchoApi api = ApiService.Companion.createService(EchoApi.class);
        int before = server.requests().size();
        retrofit2.Response<BaseResponse<Map<String, Object>>> response = api.echo(Map.of("name", "Ann")).execute();
        assertEquals(5999, response.code());
        assertEquals(before, server.requests().size());
    }
}
