package bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;

import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.model.Circle;
import com.coloros.familyguard.map.FenceActivity;
import com.coloros.familyguard.map.vm.FenceViewModel;
import com.coloros.melrelio.map.NewFenceSettingActivity;
import com.coloros.melrelio.map.data.FenceSetData;

import account.Phone;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coloros.melrelio.R;
import com.coloros.melrelio.home.HomeActivity;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.MapService;
import server.AppServer;
import server.FamilyEndpoints;

/**
 * On screen: from home, the member page's location card opens FenceActivity for the member (its button, the fence
 * list); the map (AMap's view, which runs here without drawing) gets the member's fences from the server and draws
 * each as a circle with a marker; the card under the map lays out the member's name and opens his fences, shows the
 * address where his phone last was and hands it to the map app that Navigate opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Phone.annAndBob();
        FamilyEndpoints.account(server, "parent-2", "Dad", "13800000003");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theMapDrawsTheMembersFences() throws Exception {
        // Ann's family: Bob, who shares his location with Ann, and Dad, the other guardian, who set Bob a fence
        Phone.family(server, "parent-1", "The Smiths");
        Phone.join(server, "parent-1", "child-1", "13800000002");
        Phone.join(server, "parent-1", "parent-2", "13800000003");
        Phone.post(server, "child-1", "/core/member/v1/client/data-share",
                "{\"observerUserId\":\"parent-1\",\"subscribeContent\":7}");
        Phone.post(server, "parent-2", "/core/fence/v2/save", "{\"clientUserId\":\"child-1\",\"name\":\"School\","
                + "\"positionName\":\"School road\",\"position\":\"31.2,121.5\",\"radius\":300,\"repeatDayOfWeek\":127,"
                + "\"startTime\":\"2026-01-05 00:00\",\"endTime\":\"2026-01-05 23:59\"}");
        // Bob's phone was last at the library, which the map knows; Ann's phone has location on and a map app
        Phone.post(server, "child-1", "/receiver/fence/v2/position-upload",
                "{\"position\":\"31.2101,121.5102\",\"familyId\":0,\"precisePosition\":true,\"observerUserId\":\"parent-1\"}");
        MapService.place("City Library", "南京路", "100号", "黄浦区", "上海市", 31.2100, 121.5100);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(true);
        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        mapApp.applicationInfo = new ApplicationInfo();
        mapApp.applicationInfo.packageName = mapApp.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mapApp);
        // Ann signs in from the launcher, taps Bob on home and, on his page, his location card
        HomeActivity home = Phone.home("parent-1", "Ann");
        Phone.until(() -> Phone.text(home.getWindow().getDecorView(), "Bob") != null);
        View bob = Phone.text(home.getWindow().getDecorView(), "Bob");
        while (!bob.hasOnClickListeners()) {
            bob = (View) bob.getParent();
        }
        bob.performClick();
        MemberDetailActivity page = Phone.next(home, MemberDetailActivity.class);
        RecyclerView cards = page.findViewById(R.id.recycler_view);
        MemberDetailLocationCardView[] card = new MemberDetailLocationCardView[1];
        Phone.until(() -> (card[0] = Phone.find(cards, MemberDetailLocationCardView.class, 0)) != null);
        // the card's button, worded as the fence list it opens, opens Bob's fences
        String fenceList = page.getString(R.string.map_fence_setting_title);
        Phone.until(() -> Phone.text(card[0], fenceList) != null);
        Phone.text(card[0], fenceList).performClick();
        assertEquals(NewFenceSettingActivity.class.getName(), Phone.started(page).getComponent().getClassName());
        card[0].performClick();
        FenceActivity activity = Phone.next(page, FenceActivity.class);
        FenceViewModel viewModel = new ViewModelProvider(activity).get(FenceViewModel.class);
        Phone.until(() -> {
            List<FenceSetData> fences = viewModel.getFenceSetsLiveData().getValue();
            return fences != null && !fences.isEmpty() && fences.get(0).getCircle() != null;
        });
        Circle circle = viewModel.getFenceSetsLiveData().getValue().get(0).getCircle();
        assertEquals(300.0, circle.getRadius(), 0.001);
        assertEquals(31.2, circle.getCenter().latitude, 0.0001);
        assertEquals(121.5, circle.getCenter().longitude, 0.0001);
        assertNotNull(viewModel.getFenceSetsLiveData().getValue().get(0).getMarker());
        // the card under the map: Bob's name above his distance, and its fences button, a word to tap, opens his fences
        View name = activity.findViewById(R.id.position);
        assertTrue(name.getBottom() <= activity.findViewById(R.id.status_latest_distance).getTop());
        View fences = activity.findViewById(R.id.family);
        assertTrue(fences.getHeight() > 0);
        assertNotNull(Phone.text(fences, activity.getString(R.string.map_fence_setting_title)));
        fences.performClick();
        assertEquals(NewFenceSettingActivity.class.getName(), Phone.started(activity).getComponent().getClassName());
        // the card shows where Bob's phone was, and Navigate hands that address to the map app
        TextView address = activity.findViewById(R.id.address_click_to_connect);
        Phone.until(() -> address.getText().toString().contains("City Library"));
        assertTrue(address.getText().toString().contains("City Library"));
        activity.findViewById(R.id.address2).performClick();
        Intent[] route = new Intent[1];
        // (the permission prompts the map asked for first are passed over)
        Phone.until(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && route[0] == null) {
                route[0] = "com.autonavi.minimap".equals(next.getPackage()) ? next : null;
            }
            return route[0] != null;
        });
        assertNotNull("Navigate opened no map app", route[0]);
        assertEquals("com.autonavi.minimap", route[0].getPackage());
        assertTrue(route[0].getData().toString(), route[0].getData().toString().contains("dname=" + address.getText()));
    }
}
