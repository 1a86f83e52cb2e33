package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ServerSession;

import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel;
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * T4: a guardian limits a member's total daily phone use; the limit set in the panel (time and days) is stored
 * on the server for the member and listed back; checked limits are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLimitSettingTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static PhoneLimitViewModel signedInViewModel() throws Exception {
        ServerSession.signIn();
        PhoneLimitViewModel viewModel = new PhoneLimitViewModel(RuntimeEnvironment.getApplication());
        viewModel.updateUserId("child-1");
        return viewModel;
    }

    /** As the add button and the panel do: a new limit, 2 h 30 min, Monday to Friday. */
    private static void addLimit(PhoneLimitViewModel viewModel) throws Exception {
        viewModel.setEditType(1);
        viewModel.setCurrentLimit(new PhoneUseLimit("-1", 1, 0, 254, true, false));
        viewModel.formatLimitTime(2, 30);
        viewModel.formatRepeatDays(Arrays.asList(false, true, true, true, true, true, false));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> viewModel.saveLimit(true, cont));
    }

    @Test
    public void aDailyLimitSetInThePanelIsStoredForTheMemberAndListed() throws Exception {
        PhoneLimitViewModel viewModel = signedInViewModel();
        addLimit(viewModel);

        assertEquals(1, server.table("phone_limits").size());
        assertEquals("child-1", server.table("phone_limits").get(0).get("clientUserId").getAsString());
        assertEquals(9_000_000, server.table("phone_limits").get(0).get("allowedMillis").getAsInt());

        List<PhoneUseLimit> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> viewModel.loadLimits(true, cont));
        assertEquals(1, listed.size());
        assertEquals(2, listed.get(0).getHours());
        assertEquals(30, listed.get(0).getMinutes());
        // The presenter posts the list answer to the main thread.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(viewModel.getResponseLiveData().getValue().isSuccess());
    }

    @Test
    public void checkedLimitsAreDeletedOnTheServer() throws Exception {
        server.table("phone_limits").clear();
        PhoneLimitViewModel viewModel = signedInViewModel();
        addLimit(viewModel);
        List<PhoneUseLimit> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> viewModel.loadLimits(true, cont));

        viewModel.getCheckedList().setValue(Collections.singletonList(listed.get(0)));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> viewModel.deleteCheckedLimits(cont));

        assertEquals(0, server.table("phone_limits").size());
    }
}
