package bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * M5 on screen: a tap on a member of the home screen opens MemberDetailActivity; the detail fragment inflates through
 * the data-binding mapper chain, its list makes the member's cards and the info card shows the member's basic info
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailScreenTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/core/member/v4/second/basic-info", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("userId", call.body().get("clientUserId").getAsString());
            info.addProperty("username", "Grandpa Li");
            // with a photo as well: a reply missing either takes both from the stored member
            info.addProperty("avatarUrl", "https://photo.example/grandpa.png");
            info.addProperty("subscribeContent", 1);
            return info;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDetailPageShowsTheMembersBasicInfo() throws Exception {
        ServerSession.signIn();
        // as the home screen's member tap (goMemberInfo) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("familyId", 7L).putExtra("userId", "200").putExtra("userName", "Grandpa")
                .putExtra("isSelf", false).putExtra("is_from_notification", false);

        MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(MemberDetailActivity.TAG_SELF);
        TextView name = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while ((name == null || !"Grandpa Li".contentEquals(name.getText())) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            name = fragment.requireView().findViewById(R.id.tv_detail_member_name);
        }

        // the info card the detail list made (MemberInfoData's card, added by the list itself) shows the server's name
        assertNotNull(name);
        assertEquals("Grandpa Li", name.getText().toString());
    }
}
