package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.member.card.MemberCardManager;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.member.card.MemberCardEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * M16: "edit" on a family-status launcher card that has no member yet hands the card's code
 * (type&id&host) to the app's own member picker and closes nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEditHandoffTest {

    @Test
    public void cardWithoutMemberOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.context = app;
        SingletonRepository.Companion.getInstance().getLastLoginTime().setValue(555L);
        MemberCardManager.Companion.getInstance();
        Intent edit = new Intent(app, MemberCardEditActivity.class)
                .putExtra("cardType", 97).putExtra("cardId", 5).putExtra("hostId", 2);
        ActivityController<MemberCardEditActivity> controller =
                Robolectric.buildActivity(MemberCardEditActivity.class, edit).create();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        }
        assertEquals("com.oplus.melrelio.EDIT_MEMBER_FROM_CARD", next.getAction());
        assertEquals("97&5&2", next.getStringExtra("widgetCode"));
        assertEquals("com.coloros.melrelio", next.getPackage());
        assertTrue(!controller.get().isFinishing());
    }
}
