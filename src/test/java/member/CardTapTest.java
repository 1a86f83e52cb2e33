package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.member.api.MemberApi;
import com.coloros.familyguard.account.data.ManagerRepo;
import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.familyguard.member.repository.MemberDetailRepository;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;
import com.coloros.melrelio.member.MemberDetailActivity;
import com.coloros.melrelio.member.card.MemberCardClickHandler;

import familygroup.api.FamilyManagerApi;
import familygroup.api.FamilyMemberApi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import common.ServerSession;

/**
 * M16: a tap on the family-status card (the card host opens the app with method/familyId/userId) is routed by
 * MemberCardClickHandler: "assist" opens that member's detail page asking for remote help in a fresh task and
 * closes the trampoline; a member no longer in the family opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTapTest {

    private static MemberDetailRepository repository(Application app, boolean withMember) throws Exception {
        ServerSession.signIn("token-admin");
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        if (withMember) {
            FamilyMemberOV grandpa = new FamilyMemberOV("900", null, 0, "ADULT", false, null, null, "Grandpa", "OK",
                    "77", false, null, 0, 0, "");
            Thread insert = new Thread(() -> db.familyMemberDao().insertMember(grandpa));
            insert.start();
            insert.join();
        }
        return new MemberDetailRepository(app,
                new ManagerRepo(ApiService.Companion.createService(FamilyManagerApi.class), db.familyMemberDao(),
                        db.getCardExposeDao()),
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()),
                ApiService.Companion.createService(MemberApi.class));
    }

    /** Runs handle() off the main thread (it switches to Main), idling the main looper until it returns. */
    private static void tap(Activity host, MemberDetailRepository repository) throws Exception {
        MemberCardClickHandler handler = new MemberCardClickHandler(host, repository);
        Thread run = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> handler.handle(c));
            } catch (InterruptedException ignored) {
            }
        });
        run.start();
        for (int i = 0; i < 250 && run.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Intent cardTap() {
        return new Intent().putExtra("method", "assist").putExtra("familyId", "77")
                .putExtra("userId", "900").putExtra("userName", "Grandpa");
    }

    @Test
    public void assistTapOpensTheMembersDetailPageForHelp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberDetailRepository repository = repository(app, true);
        Activity host = Robolectric.buildActivity(Activity.class, cardTap()).create().get();

        tap(host, repository);

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77L, next.getLongExtra("familyId", 0L));
        assertEquals("900", next.getStringExtra("userId"));
        assertEquals("assist", next.getStringExtra("nextOp"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.isFinishing());
    }

    @Test
    public void tapOnAMemberNoLongerInTheFamilyOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberDetailRepository repository = repository(app, false);
        Activity host = Robolectric.buildActivity(Activity.class, cardTap()).create().get();

        tap(host, repository);

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
