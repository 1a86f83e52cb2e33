package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.history.ContactsHistoryManager;
import app.sharescreen.ContactInfo;

import com.coloros.sharescreen.connecting.initiator.view.adapter.ContactListAdapter;
import com.coloros.sharescreen.connecting.initiator.viewmodel.StartShareViewModel;
import com.oplus.sharescreen.aar.ShareScreenAarAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The invite screen lists the numbers invited before, newest first, each number written without spaces. */
@RunWith(RobolectricTestRunner.class)
public class InviteHistoryTest {

    private static void waitForHistory(int size) throws InterruptedException {
        for (int i = 0; i < 100 && ContactsHistoryManager.INSTANCE.getHistoryList(true).size() < size; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void invitedNumbersComeBackNewestFirst() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShareScreenAarAgent.INSTANCE.init(app);
        StartShareViewModel viewModel = new StartShareViewModel();
        viewModel.addHistory(true, "138 0000 0001");
        waitForHistory(1);
        Thread.sleep(5);
        viewModel.addHistory(true, "13800000002");
        waitForHistory(2);

        viewModel.fetchHistory(app, true);
        for (int i = 0; i < 100 && viewModel.getContacts().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> numbers = new ArrayList<>();
        for (ContactInfo contact : viewModel.getContacts()) {
            numbers.add(String.valueOf(contact.getPhoneNumber()));
        }
        assertEquals(List.of("13800000002", "13800000001"), numbers);
        // In the invite screen's history list, each number has its delete button to tap.
        View row = new ContactListAdapter(app, res.LayoutIds.contact_list_item, new ArrayList<>(viewModel.getContacts()))
                .getView(0, null, new FrameLayout(app));
        assertNotNull(((ImageView) row.findViewById(res.ViewIds.deleteContactButton)).getDrawable());
    }
}
