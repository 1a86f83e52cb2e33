package bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.model.Circle;
import com.coloros.familyguard.map.FenceActivity;
import com.coloros.familyguard.map.vm.FenceViewModel;
import com.coloros.melrelio.map.data.FenceSetData;

import common.ServerSession;

import map.FenceSession;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * L1 on screen: the member page's location card opens FenceActivity for a member; the map (AMap's view, which runs
 * here without drawing) gets the member's fences from the server and draws each as a circle with a marker.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theMapDrawsTheMembersFences() throws Exception {
        // signed in, online (the map draws fences only then), the member's fence on the server
        FenceSession.guardianWithFence(server, 21, "200", "School", 300, 127, "00:00", "23:59");
        // as MemberLocationData's card tap starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenceActivity.class)
                .putExtra("clientUserID", "200").putExtra("familyId", 7L).putExtra("intent_name", "Grandpa")
                .putExtra("intent_position", "121.5,31.2").putExtra("intent_position_cache_time", System.currentTimeMillis());

        FenceActivity activity = Robolectric.buildActivity(FenceActivity.class, intent).setup().get();
        FenceViewModel viewModel = new ViewModelProvider(activity).get(FenceViewModel.class);
        Circle circle = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (circle == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<FenceSetData> fences = viewModel.getFenceSetsLiveData().getValue();
            if (fences != null && !fences.isEmpty()) {
                circle = fences.get(0).getCircle();
            }
        }

        assertNotNull(circle);
        assertEquals(300.0, circle.getRadius(), 0.001);
        assertEquals(31.2, circle.getCenter().latitude, 0.0001);
        assertEquals(121.5, circle.getCenter().longitude, 0.0001);
        assertNotNull(viewModel.getFenceSetsLiveData().getValue().get(0).getMarker());
    }
}
