package album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.coloros.familyguard.album.net.AlbumApi;
import com.coloros.familyguard.album.net.CloudApi;
import com.coloros.familyguard.album.repository.ImagePikerRepo;
import com.coloros.melrelio.album.db.AlbumDatabase;
import com.coloros.melrelio.album.net.response.PaymentInfoResponse;
import com.coloros.melrelio.album.viewmodel.ImagePickerViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A6: the picker asks the album server for the page where more cloud space is bought. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest {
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
    public void thePaymentPageComesFromTheAlbumServer() throws Exception {
        AlbumServerSession.signIn();
        ImagePickerViewModel viewModel = new ImagePickerViewModel(RuntimeEnvironment.getApplication(),
                new ImagePikerRepo(AlbumApi.Companion.getApi(), CloudApi.Companion.getApi(), AlbumDatabase.getInstance()));

        // The view model answers on the main thread, which the test runs on: ask from another thread, turn the looper.
        java.util.concurrent.CompletableFuture<PaymentInfoResponse> asked = java.util.concurrent.CompletableFuture.supplyAsync(
                () -> {
                    try {
                        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                                (scope, cont) -> viewModel.getPaymentPageInfo(cont));
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                });
        for (int i = 0; i < 250 && !asked.isDone(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PaymentInfoResponse page = asked.get(1, java.util.concurrent.TimeUnit.SECONDS);

        assertNotNull(page);
        assertEquals(server.url() + "/h5/album/payment", page.getWebUrl());
    }
}
