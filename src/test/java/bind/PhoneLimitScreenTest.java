package bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivity;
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
 * T4 on screen: the member detail page's phone-limit entry opens DorreTraSettingActivity; its layouts inflate through
 * the data-binding mapper chain and the list shows the member's daily limit stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLimitScreenTest {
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
    public void theLimitScreenListsTheMembersStoredLimit() throws Exception {
        ServerSession.signIn();
        JsonObject limit = new JsonObject();
        limit.addProperty("clientUserId", "child-1");
        limit.addProperty("id", "1");
        limit.addProperty("switchOn", true);
        limit.addProperty("allowedMillis", 9_000_000);
        limit.addProperty("allowedDayOfWeek", 62);
        server.table("phone_limits").add(limit);
        // as MemberAppUsageData's phone-limit entry starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DorreTraSettingActivity.class)
                .putExtra("familyId", 7L).putExtra("userId", "child-1");

        DorreTraSettingActivity activity = Robolectric.buildActivity(DorreTraSettingActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 20_000;
        RecyclerView.Adapter<?> adapter = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            adapter = findList(activity.getWindow().getDecorView()).getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                break;
            }
            Thread.sleep(20);
        }

        assertEquals(1, ((com.coloros.melrelio.dorretra.adapters.DorreTraAdapter) adapter).getDataSize());
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
