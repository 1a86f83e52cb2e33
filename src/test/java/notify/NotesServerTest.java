package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import common.ServerSession;

import android.app.Application;
import android.os.Looper;

import app.resource.Resource;

import com.coloros.familyguard.leavemessage.network.LeaveMessageRepository;
import com.coloros.melrelio.leavemessage.model.QuerySendNotesViewModel;
import com.coloros.melrelio.leavemessage.network.bean.CreateLeaveMessage;
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** N1: a note sent to a member is listed, as a loaded list, on the sender's notes screen for that member. */
@RunWith(RobolectricTestRunner.class)
public class NotesServerTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NotesServer.get();
    }

    @Test
    public void sentNoteIsListedForItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signIn("parent-1");
        LeaveMessageRepository repo = LeaveMessageRepository.Companion.getInstance();
        CreateLeaveMessage message = new CreateLeaveMessage();
        message.setReceiverUserId("child-1");
        message.setContent("Take the medicine");
        message.setRepeatFrequency(6);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.createLeaveMessage(message,
                new LeaveMessageRepository.CreateCallback() {
                    @Override public void onSuccess(NoteInfoVO response) { }
                    @Override public void onFailure(Integer errorCode) { }
                }, cont));

        QuerySendNotesViewModel viewModel = new QuerySendNotesViewModel(app, repo);
        viewModel.querySendNotesMessage("child-1");
        Resource<List<NoteInfoVO>> result = null;
        for (int i = 0; i < 100 && (result == null || result.getData() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = (Resource) viewModel.getNoteInfoList().getValue();
        }
        assertNotNull(result);
        assertEquals(1, result.getStatus());
        assertEquals(1, result.getData().size());
        assertEquals("Take the medicine", result.getData().get(0).getContent());
    }
}
