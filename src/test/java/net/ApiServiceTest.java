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
    public static void startServer() {
        server = AppServer.start();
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

    private static EchoApi api() throws Exception {
        ServerSession.signIn("token-1");
        return ApiService.Companion.createService(EchoApi.class);
    }

    @Test
    public void answersComeBackDecryptedInTheEnvelopeWithTheirBusinessCode() throws Exception {
        EchoApi api = api();
        BaseResponse<Map<String, Object>> ok = api.echo(Map.of("name", "Ann")).execute().body();
        assertTrue(ok.isSuccess());
        assertEquals("Ann", ok.getData().get("name"));
        assertEquals("token-1", ok.getData().get("user"));
        BaseResponse<Map<String, Object>> failed = api.echo(Map.of("fail", 1)).execute().body();
        assertEquals(6006002, failed.getCode());
    }

    @Test
    public void nothingIsSentBeforeThePrivacyConsent() throws Exception {
        EchoApi api = api();
        ServerSession.noConsent();
        int before = server.requests().size();
        retrofit2.Response<BaseResponse<Map<String, Object>>> response = api.echo(Map.of("name", "Ann")).execute();
        assertEquals(5999, response.code());
        assertEquals(before, server.requests().size());
    }
}
