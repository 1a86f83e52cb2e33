package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.coloros.melrelio.album.ImageListActivity;
import com.coloros.melrelio.album.R;
import com.coloros.melrelio.album.bean.AlbumItemUploadBean;
import com.coloros.melrelio.album.bean.AlbumUploadBean;
import com.coloros.melrelio.album.manager.AlbumUploadNotificationManager;
import com.coloros.melrelio.album.service.AlbumUploadService;
import com.coloros.melrelio.common.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upload notification follows the upload state; its buttons reach the upload service with their types, the
 * paused one's Stop opens the album.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadNotificationTest {

    private static Notification shown(AlbumUploadBean bean) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AlbumUploadNotificationManager.INSTANCE.onAllUploadChange(bean, cont));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(10000001);
    }

    @Test
    public void runningShowsProgressWithPauseAndPausedOffersTwoButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        Map<String, AlbumItemUploadBean> items = new LinkedHashMap<>();
        items.put("p1", new AlbumItemUploadBean(2, 0, null, null, "parent-1", "a1"));
        items.put("p2", new AlbumItemUploadBean(1, -1, null, null, "parent-1", "a1"));
        items.put("p3", new AlbumItemUploadBean(0, -1, null, null, "parent-1", "a1"));
        AlbumUploadBean bean = new AlbumUploadBean("parent-1", "a1", 1, -1, items, 0, "task-1");

        Notification running = shown(bean);
        assertNotNull(running);
        assertEquals(app.getString(R.string.noti_album_upload_start),
                running.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getResources().getQuantityString(R.plurals.album_upload_noti_pause_title, 3, "1", "3"),
                running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, running.actions.length);
        Intent pause = shadowOf(running.actions[0].actionIntent).getSavedIntent();
        assertEquals(AlbumUploadService.class.getName(), pause.getComponent().getClassName());
        assertEquals(1, pause.getIntExtra("extra_upload_noti_type", -1));
        assertEquals(0, pause.getIntExtra("extra_btn_type", -1));

        bean.setAllUploadStatusCode(2);
        Notification paused = shown(bean);
        assertEquals(app.getString(R.string.noti_album_upload_pause),
                paused.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, paused.actions.length);
        // Stop opens the album, which asks whether to stop; Continue resumes through the upload service
        assertEquals(" " + app.getString(R.string.album_upload_stop) + " ", paused.actions[0].title.toString());
        assertEquals(" " + app.getString(R.string.album_continue) + " ", paused.actions[1].title.toString());
        Intent stop = shadowOf(paused.actions[0].actionIntent).getSavedIntent();
        assertEquals(ImageListActivity.class.getName(), stop.getComponent().getClassName());
        assertEquals(true, stop.getBooleanExtra("extra_jump_from_id", false));
        Intent second = shadowOf(paused.actions[1].actionIntent).getSavedIntent();
        assertEquals(2, second.getIntExtra("extra_upload_noti_type", -1));
        assertEquals(1, second.getIntExtra("extra_btn_type", -1));
    }
}
