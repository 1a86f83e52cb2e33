package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.member.card.MemberCardManager;
import com.coloros.melrelio.card.MemberCardProvider;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.oplus.cardwidget.domain.action.CardWidgetAction;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** M16: the family-status launcher card, driven by the card host through the app's card provider. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    private static final String AUTHORITY = "com.coloros.melrelio.card.member";

    @Test
    public void subscribedCardShowsTheChosenMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(555L);
        FamilyMemberOV dad = new FamilyMemberOV("200001", null, 0, "UNKNOWN", false, null, null, "Dad", "OK",
                "555", false, null, 0, 0, "");
        Thread insert = new Thread(() -> AppDatabase.Companion.getInstance(app).getFamilyMemberDao().insertMember(dad));
        insert.start();
        insert.join();
        // The card manager answers the family change and its member list on its own threads (cards of another
        // family are blanked): let that settle before the card host subscribes, or a late blank can follow the fill.
        MemberCardManager.Companion.getInstance();
        for (int i = 0; i < 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Robolectric.setupContentProvider(MemberCardProvider.class, AUTHORITY);
        Uri uri = Uri.parse("content://" + AUTHORITY);

        app.getContentResolver().call(uri, "subscribed", "card-1", null);
        CardMemberInfo row = waitForRow("card-1");
        assertNotNull(row);
        // A new card has no member yet.
        assertEquals("", row.getUserId());

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                MemberCardManager.Companion.getInstance().onAddRefreshMemberCardInfo("card-1", dad, cont));
        JSONObject card = CardWidgetAction.getCardData("card-1");
        assertNotNull(card);
        String json = card.toString();
        assertEquals(true, json.contains("Dad"));
        assertEquals(true, json.contains("200001"));
        assertEquals("200001", waitForRow("card-1").getUserId());

        app.getContentResolver().call(uri, "unSubscribed", "card-1", null);
        for (int i = 0; i < 100 && waitForRow("card-1") != null; i++) {
            Thread.sleep(20);
        }
        assertNull(waitForRow("card-1"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static CardMemberInfo waitForRow(String code) throws Exception {
        CardMemberInfo row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            row = (CardMemberInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    MemberCardManager.Companion.getInstance().getCardMemberInfo(code, cont));
            if (row == null) {
                Thread.sleep(20);
            }
        }
        return row;
    }
}
