package family;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.common.network.ApiService;
import com.coloros.melrelio.account.entity.InviteBean;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;

import familygroup.api.FamilyMemberApi;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * M2 by phone number: the manager invites a phone number; the invitation waits in the family's list (the count the
 * invite limit reads) and reaches the invited user's invitation list (M3 answers it: InvitationPanelTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneInviteTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The member manager screen's invitation by number; returns "ok" or the failure code. */
    private static String invite(String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.Companion.getInstance(app);
        GroupManagerViewModel model = new GroupManagerViewModel(app,
                new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class), db.familyMemberDao()),
                FamilySession.managerRepo());
        List<String> outcome = new CopyOnWriteArrayList<>();
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> model.doInviteByAccount(mobile, app,
                        () -> { outcome.add("ok"); return Unit.INSTANCE; },
                        code -> { outcome.add(String.valueOf(code)); return Unit.INSTANCE; }, cont));
        FamilySession.until(() -> !outcome.isEmpty());
        return outcome.isEmpty() ? null : outcome.get(0);
    }

    private static int familySize() throws Exception {
        MemberRepository members = new MemberRepository(ApiService.Companion.createService(FamilyMemberApi.class),
                AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).familyMemberDao());
        return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> members.countFamilyMembers(c));
    }

    private static ArrayList<InviteBean> invitations(LoginViewModel model) throws Exception {
        model.getInviteList();
        FamilySession.until(() -> model.getInvitesList().getValue() != null);
        return model.getInvitesList().getValue();
    }

    @Test
    public void invitationWaitsInTheFamilyAndReachesTheInvitedUser() throws Exception {
        FamilySession.signIn("parent-1");
        long familyId = FamilySession.createFamily(server, "parent-1", "The Smiths");
        assertEquals("ok", invite("13800000002"));
        // The pending invitation counts in the family's list (the invite limit reads it) until it is answered.
        assertEquals(2, familySize());

        FamilySession.signIn("child-1");
        ArrayList<InviteBean> list = invitations(FamilySession.loginViewModel());
        assertEquals(1, list.size());
        assertEquals(familyId, list.get(0).getFamilyId());
        assertEquals("Ann", list.get(0).getUserName());
    }

    @Test
    public void aNumberWithoutAnAccountIsToldToTheManager() throws Exception {
        FamilySession.signIn("parent-1");
        FamilySession.createFamily(server, "parent-1", "The Smiths");

        assertEquals("2001020", invite("13900000000"));
        assertEquals(RuntimeEnvironment.getApplication().getString(
                app.resources2.InviteStringRes.invite_failure_2001020), ShadowToast.getTextOfLatestToast());
    }
}
