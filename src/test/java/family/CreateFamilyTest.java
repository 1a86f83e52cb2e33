package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.coloros.melrelio.login.viewmodel.LoginViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import server.FamilyEndpoints;

/** S7 rules (creating from the sign-in screen: account.SignInJobsTest): one family per user; an empty name sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class CreateFamilyTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FamilySession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aMemberOfAFamilyCannotCreateAnother() throws Exception {
        FamilySession.signIn("child-1");
        LoginViewModel model = FamilySession.loginViewModel();
        model.createFamily("First");
        FamilySession.until(() -> model.getUserIdLiveData().getValue() != null);
        long first = FamilySession.familyId();

        model.createFamily("Second");
        FamilySession.until(() -> !Integer.valueOf(1).equals(model.getCreateFamilyResult().getValue()));

        assertEquals(Integer.valueOf(6001004), model.getCreateFamilyResult().getValue());
        assertEquals(first, FamilyEndpoints.familyOf(server, "child-1").get("familyId").getAsLong());
        assertNotEquals(0L, first);
    }

    @Test
    public void anEmptyNameSendsNothing() throws Exception {
        FamilySession.signIn("parent-1");
        LoginViewModel model = FamilySession.loginViewModel();
        int before = server.requests().size();

        assertNull(model.createFamily(""));
        assertEquals(before, server.requests().size());
        assertTrue(model.getCreateFamilyResult().getValue() == 0);
    }
}
