// Rule test of the family check that sign-in and home rest on: MemberRepository.initListMember.
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.coloros.familyguard.account.data.MemberRepository;
import com.coloros.familyguard.account.data.SingletonRepository;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

import common.ServerSession;

/**
 * The family check after sign-in (MemberRepository.initListMember): a family stores its id and name;
 * "no family" (6006002) clears the id and is neither success nor failure; other codes are failures.
 */
@RunWith(RobolectricTestRunner.class)
public class ListMemberRuleTest {
    private static AppServer server;
    private static int answer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
        server.route("POST", "/core/family-group/v1/list-member", call -> {
            if (answer != 0) {
                throw new AppServer.BizError(answer, "refused");
            }
            JsonObject member = new JsonObject();
            member.addProperty("userId", call.user());
            JsonArray members = new JsonArray();
            members.add(member);
            JsonObject family = new JsonObject();
            family.addProperty("familyId", 42L);
            family.addProperty("familyName", "Home");
            family.addProperty("familyCountry", "CN");
            family.addProperty("creatorUserId", call.user());
            family.add("memberList", members);
            return family;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void familyFoundNoFamilyAndFailure() throws Exception {
        answer = 0;
        ServerSession.signIn("token-1");
        MemberRepository repo = MemberRepository.Companion.getInstance();
        SingletonRepository state = SingletonRepository.Companion.getInstance();
        assertEquals(Boolean.TRUE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.initListMember(c)));
        ShadowLooper.idleMainLooper();
        assertEquals(42L, state.readLastLoginTime(0L));
        assertEquals("Home", state.getAccountName().getValue());

        answer = 6006002;
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.initListMember(c)));
        assertEquals(0L, state.readLastLoginTime(0L));

        answer = 6001000;
        assertEquals(Boolean.FALSE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.initListMember(c)));
    }
}
