package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.common.network.ResponseCallback;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.extension.GlobalKt;
import com.coloros.melrelio.home.HomeActivityRoutersKt;
import com.coloros.melrelio.notification.adapter.NotificationBaseAdapter;
import com.coloros.melrelio.notification.ui.NotificationActivity;
import com.coloros.melrelio.notification.ui.NotificationGuardFragment;

import com.google.gson.JsonObject;

import app.preferences.PreferenceKeys;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** P5: the mailbox the home screen opens lists, on its guard tab, the guard messages the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    private static JsonObject message(String id, int msgType, String sender, long time) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("receiverUserId", "parent-9");
        msg.addProperty("msgType", msgType);
        msg.addProperty("senderUserId", "child-" + id);
        msg.addProperty("senderUsername", sender);
        msg.addProperty("instructionId", "i-" + id);
        msg.addProperty("instructionType", 100000);
        msg.addProperty("instructionStatus", 1);
        msg.addProperty("beenRead", false);
        msg.addProperty("createTime", time);
        return msg;
    }

    @Test
    public void guardTabListsTheGuardMessagesOfTheUser() throws Exception {
        AppServer server = NotesServer.get();
        server.table("mailbox").clear();
        server.table("mailbox").add(message("m1", 1, "Ann", 1_700_000_000_000L));
        server.table("mailbox").add(message("m2", 3, "Bob", 1_700_000_100_000L));
        server.table("mailbox").add(message("m3", 1, "Cid", 1_700_000_200_000L));

        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> GlobalKt.saveData(
                GlobalKt.getDataStore(), PreferenceKeys.INSTANCE.getShowUserNoticeKey(), true, cont));
        ApiService.Companion.init(new ResponseCallback() {
            @Override public String getClientVersionCode() { return "parent-9"; }
            @Override public String getToken() { return "parent-9"; }
            @Override public void setToken(String token) { }
            @Override public String buildHeader(boolean needEncryptedKey) { return "vaid"; }
            @Override public void onResponse(BaseResponse<?> response) { }
        });
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> state.saveLastLoginTime(77L, c));
        shadowOf(Looper.getMainLooper()).idle();

        // The home screen's mailbox entry (HomeActivity's menu item) opens the mailbox from the home activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivityRoutersKt.openNotifications(home, 2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        NotificationActivity mailbox = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();

        NotificationBaseAdapter guard = null;
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment page : mailbox.getSupportFragmentManager().getFragments()) {
                if (page instanceof NotificationGuardFragment) {
                    guard = ((NotificationGuardFragment) page).currentAdapter();
                }
            }
            if (guard != null && guard.getDataSize() == 2) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(guard);
        assertEquals(2, guard.getDataSize());
    }
}
