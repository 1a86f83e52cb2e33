package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.health.data.HealthRepo;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.google.gson.JsonObject;
import com.heytap.databaseengine.HeytapHealthApi;
import com.heytap.databaseengine.apiv2.HResponse;
import com.heytap.databaseengine.apiv2.auth.AuthResult;
import com.heytap.databaseengine.apiv3.data.DataPoint;
import com.heytap.databaseengine.apiv3.data.DataSet;
import com.heytap.databaseengine.apiv3.data.DataType;
import com.heytap.databaseengine.apiv3.data.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import net.norrerix.HealthApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AppServer;

import common.ServerSession;

/**
 * M14: a guardian's health-data request (instruction 252001) makes the guarded phone read today's data from the
 * health app and upload it; heart rate goes up as latest/average/max/min, kinds without data stay out, and the
 * instruction is reported handled (status 6).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthUploadTest {
    private static AppServer server;
    private static final List<JsonObject> uploads = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> lacks = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> statuses = new CopyOnWriteArrayList<>();
    private static volatile int subscribed;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        server.route("POST", "/receiver/fitness/v1/client/upload-all", call -> {
            uploads.add(call.body());
            return null;
        });
        server.route("POST", "/core/fitness/v1/client/list-fitness-subscribe", call -> {
            JsonObject subscribe = new JsonObject();
            subscribe.addProperty("subscribeContent", subscribed);
            return subscribe;
        });
        server.route("POST", "/capacity/v1/fitness/client/upload-capacity-lack", call -> {
            lacks.add(call.body());
            return null;
        });
        server.route("POST", "/core/instruction/v1/status/update", call -> {
            statuses.add(call.body());
            return null;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Application healthAppInstalled() throws Exception {
        uploads.clear();
        lacks.clear();
        statuses.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The user has accepted the privacy notice (the app sends no request before that).
        ServerSession.signIn("token-child");
        PackageInfo health = new PackageInfo();
        health.packageName = HeytapHealthApi.HEALTH_PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(health);
        HeytapHealthApi.init(app);
        return app;
    }

    private static void awaitStatus() throws InterruptedException {
        for (int i = 0; i < 100 && statuses.isEmpty(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void requestedHealthDataIsReadAndUploaded() throws Exception {
        // The health app is installed, its read scopes granted, and it holds three heart-rate readings of today.
        Application app = healthAppInstalled();
        subscribed = 4;
        HeytapHealthApi.getInstance().authorityApi().request(null, new HResponse<AuthResult>() {
            @Override public void onSuccess(AuthResult result) { }
            @Override public void onFailure(int errorCode) { }
        });
        long now = System.currentTimeMillis();
        List<DataPoint> readings = new ArrayList<>();
        int[] beats = {65, 60, 61};
        for (int i = 0; i < beats.length; i++) {
            readings.add(new DataPoint(DataType.TYPE_HEART_RATE, now - 3 + i, now - 3 + i)
                    .setValue(Element.ELEMENT_HEART_RATE, beats[i]));
        }
        HeytapHealthApi.getInstance().dataApi().insert(new DataSet(DataType.TYPE_HEART_RATE, readings));

        HealthRepo repo = new HealthRepo(ApiService.Companion.createService(HealthApi.class),
                AppDatabase.Companion.getInstance(app).getCardExposeDao());
        Instruction request = new Instruction("health-1", "300", "Mum", null, 252001, 77L, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.uploadHealthData(request, c));

        assertEquals(1, uploads.size());
        JsonObject heart = uploads.get(0).getAsJsonObject("heartRateInfo");
        assertNotNull(heart);
        assertEquals(65, heart.get("heartRateValue").getAsInt());
        assertEquals(62, heart.get("heartRateAverage").getAsInt());
        assertEquals(65, heart.get("heartRateMax").getAsInt());
        assertEquals(60, heart.get("heartRateMin").getAsInt());
        assertFalse(uploads.get(0).has("stepInfo"));
        assertFalse(uploads.get(0).has("sleepInfo"));
        // Every kind the guardian subscribed to is readable: no capacity lack is reported.
        assertTrue(lacks.isEmpty());
        awaitStatus();
        assertEquals("health-1", statuses.get(0).get("instructionId").getAsString());
        assertEquals(6, statuses.get(0).get("status").getAsInt());
    }

    /**
     * Error path: the guardian subscribed to heart rate and blood oxygen (4 | 8) but the health app never granted
     * reading: nothing is uploaded, the lack goes up as the capacity mask (heart rate 0x04, blood oxygen 0x10),
     * and the instruction is still reported handled.
     */
    @Test
    public void ungrantedReadingIsReportedAsCapacityLack() throws Exception {
        Application app = healthAppInstalled();
        subscribed = 4 | 8;
        HealthRepo repo = new HealthRepo(ApiService.Companion.createService(HealthApi.class),
                AppDatabase.Companion.getInstance(app).getCardExposeDao());
        Instruction request = new Instruction("health-2", "300", "Mum", null, 252001, 77L, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.uploadHealthData(request, c));

        assertTrue(uploads.isEmpty());
        assertEquals(1, lacks.size());
        assertEquals(0x14, lacks.get(0).get("fitnessCapacityLack").getAsInt());
        assertEquals("health-2", lacks.get(0).get("instructionId").getAsString());
        awaitStatus();
        assertEquals("health-2", statuses.get(0).get("instructionId").getAsString());
        assertEquals(6, statuses.get(0).get("status").getAsInt());
    }
}
