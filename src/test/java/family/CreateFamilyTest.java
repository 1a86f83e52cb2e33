package family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.login.viewmodel.LoginViewModel;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import server.FamilyEndpoints;

/** S7: a signed-in user without a family names a new one on the sign-in screen and becomes its manager. */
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
    public void newFamilyIsCreatedAndTakenAsTheUsersFamily() throws Exception {
        FamilySession.signIn("parent-1");
        LoginViewModel model = FamilySession.loginViewModel();

        model.createFamily("The Smiths");
        FamilySession.until(() -> model.getUserIdLiveData().getValue() != null);

        assertEquals(Integer.valueOf(1), model.getCreateFamilyResult().getValue());
        JsonObject family = FamilyEndpoints.familyOf(server, "parent-1");
        long familyId = family.get("familyId").getAsLong();
        assertEquals("The Smiths", family.get("familyName").getAsString());
        assertEquals("parent-1", family.get("managerUserId").getAsString());
        // The member list read after creating stores the family on the phone: its id and its name.
        assertEquals(Long.valueOf(familyId), model.getUserIdLiveData().getValue());
        assertEquals(familyId, FamilySession.familyId());
        assertEquals("The Smiths", SingletonRepository.Companion.getInstance().getAccountName().getValue());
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
