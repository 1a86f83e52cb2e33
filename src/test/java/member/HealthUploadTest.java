package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.PackageInfo;

import account.Phone;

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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AppServer;
import server.CapacityEndpoints;
import server.MemberEndpoints;

/**
 * On the guarded phone: Ann's request for Bob's health data (instruction 252001), pushed to Bob's phone signed in
 * from the launcher, makes the phone read today's data from the health app and upload it; heart rate goes up as
 * latest/average/max/min, kinds without data stay out, and the instruction is reported handled (status 6).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthUploadTest {
    private static AppServer server;
    private static long familyId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        familyId = Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Bob shares the health kinds [fitness] with Ann (his earlier share, kept by the server); the health app is
     * installed; Bob's phone signs in from the launcher.
     */
    private static void bobSignedIn(int fitness) throws Exception {
        for (String table : new String[] {MemberEndpoints.HEALTH, CapacityEndpoints.LACKS, MemberEndpoints.INSTRUCTION_STATES}) {
            server.table(table).clear();
        }
        JsonObject share = new JsonObject();
        share.addProperty("observerUserId", "parent-1");
        share.addProperty("familyId", familyId);
        share.addProperty("subscribeContent", 8);
        share.addProperty("fitnessSubscribe", fitness);
        Phone.post(server, "child-1", "/core/member/v1/client/data-share", share.toString());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo health = new PackageInfo();
        health.packageName = HeytapHealthApi.HEALTH_PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(health);
        Phone.home("child-1", "Bob");
    }

    /** The row of [table] for Bob's phone about [instructionId] (of [kind], if any), or null. */
    private static JsonObject row(String table, String instructionId, String kind) {
        for (JsonObject row : server.table(table).toArray(new JsonObject[0])) {
            if ("child-1".equals(row.get("userId").getAsString()) && (instructionId == null
                    || row.has("instructionId") && instructionId.equals(row.get("instructionId").getAsString()))
                    && (kind == null || kind.equals(row.get("kind").getAsString()))) {
                return row;
            }
        }
        return null;
    }

    /** Bob's phone reported the instruction [id] handled (status 6). */
    private static boolean handled(String id) {
        for (JsonObject row : server.table(MemberEndpoints.INSTRUCTION_STATES).toArray(new JsonObject[0])) {
            if (id.equals(row.get("instructionId").getAsString()) && row.get("status").getAsInt() == 6) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void requestedHealthDataIsReadAndUploaded() throws Exception {
        bobSignedIn(4);
        // In the health app the read scopes are granted, and it holds three heart-rate readings of today.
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

        BatteryRequestPushTest.push(familyId, "health-1", 252001);
        Phone.until(() -> row(MemberEndpoints.HEALTH, null, null) != null && handled("health-1"));
        JsonObject upload = row(MemberEndpoints.HEALTH, null, null);
        assertNotNull("nothing uploaded", upload);
        JsonObject heart = upload.getAsJsonObject("heartRateInfo");
        assertNotNull(heart);
        assertEquals(61, heart.get("heartRateValue").getAsInt());
        assertEquals(62, heart.get("heartRateAverage").getAsInt());
        assertEquals(65, heart.get("heartRateMax").getAsInt());
        assertEquals(60, heart.get("heartRateMin").getAsInt());
        assertFalse(upload.has("stepInfo"));
        assertFalse(upload.has("sleepInfo"));
        // Every kind Ann is shared is readable: no capacity lack is reported.
        assertNull(row(CapacityEndpoints.LACKS, "health-1", "fitness"));
        assertEquals(true, handled("health-1"));
    }

    /**
     * Error path: Bob shares heart rate and blood oxygen (4 | 8) but the health app never granted reading: nothing is
     * uploaded, the lack goes up as the capacity mask (heart rate 0x04, blood oxygen 0x10), and the instruction is
     * still reported handled.
     */
    @Test
    public void ungrantedReadingIsReportedAsCapacityLack() throws Exception {
        bobSignedIn(4 | 8);

        BatteryRequestPushTest.push(familyId, "health-2", 252001);
        Phone.until(() -> row(CapacityEndpoints.LACKS, "health-2", "fitness") != null && handled("health-2"));
        JsonObject lack = row(CapacityEndpoints.LACKS, "health-2", "fitness");
        assertNotNull("no lack reported", lack);
        assertEquals(0x14, lack.get("fitnessCapacityLack").getAsInt());
        assertEquals(true, handled("health-2"));
        assertNull(row(MemberEndpoints.HEALTH, null, null));
    }
}
