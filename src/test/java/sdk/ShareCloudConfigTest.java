package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import cloudconfig.CloudConfigManager;

import com.coloros.sharescreen.request.RequestWrapper;
import com.google.gson.JsonParser;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import kotlin.Unit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** The share-screen cloud config: the microphone gain and the role-switch flag come from the server, per phone model. */
@RunWith(RobolectricTestRunner.class)
public class ShareCloudConfigTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theServersConfigForThisModelApplies() throws InterruptedException {
        server.table("sharescreen_configs").add(JsonParser.parseString(
                "{\"confKey\":\"mic_gain\",\"confValueList\":[{\"model\":\"default_model\",\"value\":\"3\"}]}").getAsJsonObject());
        server.table("sharescreen_configs").add(JsonParser.parseString(
                "{\"confKey\":\"switch_role\",\"confValueList\":[{\"model\":\"" + Build.MODEL + "\",\"value\":\"0\"},"
                        + "{\"model\":\"default_model\",\"value\":\"1\"}]}").getAsJsonObject());
        ShareScreenAarAgent.INSTANCE.init(RuntimeEnvironment.getApplication());

        List<Boolean> done = new ArrayList<>();
        RequestWrapper.INSTANCE.getCloudConfig(() -> {
            done.add(true);
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(List.of(true), done);
        assertEquals(3, CloudConfigManager.INSTANCE.getMicGain());
        assertFalse(CloudConfigManager.INSTANCE.isSwitchRoleSupported());
        assertTrue(CloudConfigManager.INSTANCE.isHideBannerSupported());
    }
}
