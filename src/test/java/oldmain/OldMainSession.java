package oldmain;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.coloros.familyguard.account.data.SingletonRepository;

import common.ServerSession;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The older main screen tests' setup: the guardian "parent-1" signed in (with its user token), online. */
final class OldMainSession {
    private OldMainSession() {
    }

    static void signIn() throws Exception {
        ServerSession.signIn("parent-1");
        SingletonRepository.Companion.getInstance().saveUserToken("parent-1");
        online();
    }

    private static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper until [ready] holds, for up to 5 s. */
    static void until(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 100 && !Boolean.TRUE.equals(ready.get()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
