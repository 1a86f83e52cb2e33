package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.melrelio.album.R;
import com.coloros.melrelio.album.db.Album;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.home.HomeAlbumAdapter;
import com.coloros.melrelio.album.home.HomeAlbumRepo;
import com.coloros.melrelio.common.database.AppDatabase;
import com.coloros.melrelio.common.recyclerview.BindableViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** A8: the home screen's album strip fetches the family's albums and shows their covers with their names. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlbumStripTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AlbumServerSession.start();
    }

    @AfterClass
    public static void stopServer() {
        // The album tests share one server (AlbumServerSession); it is left running.
    }

    @Test
    public void fetchedAlbumsFillTheStripCovers() throws Exception {
        AlbumServerSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        AlbumServerSession.album(server, "h1", "parent-1", "Trip", "7");
        AlbumServerSession.album(server, "h2", "parent-1", "School", "7");
        HomeAlbumRepo repo = new HomeAlbumRepo(AlbumDatabase.getInstance().getAlbumDao(), AlbumApi.Companion.getApi(),
                AppDatabase.Companion.getDatabase(app).familyMemberDao());
        List<List<Album>> seen = new ArrayList<>();
        repo.getAlbumsLiveData().observeForever(seen::add);

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.getAlbums(7L, 1, cont));
        List<Album> albums = Collections.emptyList();
        for (int i = 0; i < 100 && albums.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            if (!seen.isEmpty()) {
                albums = seen.get(seen.size() - 1);
            }
        }
        assertEquals(2, albums.size());

        HomeAlbumAdapter strip = new HomeAlbumAdapter(albums, false, GlobalScope.INSTANCE);
        assertEquals(AlbumLayoutIds.ALBUM, strip.getViewType());
        assertEquals(AlbumLayoutIds.LOADING, new HomeAlbumAdapter(Collections.emptyList(), true, GlobalScope.INSTANCE).getViewType());
        assertEquals(AlbumLayoutIds.EMPTY, new HomeAlbumAdapter(Collections.emptyList(), false, GlobalScope.INSTANCE).getViewType());
        FrameLayout parent = new FrameLayout(app);
        BindableViewHolder<List<Album>> holder = strip.createViewHolder(parent);
        holder.bind(albums);
        List<String> titles = new ArrayList<>();
        collectTexts(holder.itemView, titles);
        assertTrue(titles.toString(), titles.contains("Trip") && titles.contains("School"));
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
