package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.album.viewmodel.AlbumNameDialogFragmentViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.AlbumEndpoints;
import server.AppServer;

/**
 * A2 rule (the album name panel, AlbumNameDialogFragment): with no family stored its view model sends nothing
 * (creating from home's album card: HomeFirstAlbumTest).
 * Needs the launcher closure (the panel's view model is staged with it).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumNamePanelTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AlbumServerSession.start();
        AlbumServerSession.signIn();
        // The phone is online (the panel checks before asking the server).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void withNoFamilyStoredNothingIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(0L, cont));
        AlbumNameDialogFragmentViewModel viewModel = new AlbumNameDialogFragmentViewModel();

        viewModel.createAlbum(app, "7", "Garden");
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertNull(viewModel.getResult().getValue());
        assertEquals(0, server.table(AlbumEndpoints.ALBUMS).size());
    }
}
