package cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.coloros.melrelio.common.base.BaseApplication;
import com.oplus.questionnaire.CdpSdk;
import com.oplus.questionnaire.core.CdpDataProcessor;
import com.oplus.questionnaire.core.SpaceCache;
import com.oplus.questionnaire.data.AppDatabase;
import com.oplus.questionnaire.data.entity.IgnoredRecord;
import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import java.util.Arrays;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Of the stored questionnaire spaces, one the user closed is not chosen to show again. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireSpaceChoiceTest {

    private static SpaceDataEntity space(int serviceId, int priority) {
        return new SpaceDataEntity(serviceId, "module", "2026-12-16 08:00:00", 1, "card", "home", priority,
                "{\"type\":\"Banner2\"}", 10 + serviceId, 3, 12f);
    }

    @Test
    public void aClosedServiceIsNotShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        CdpSdk.init(app, "app-id", "app-secret", "0");

        // Room refuses the main thread; the rows are stored from a worker as the app stores them.
        Thread store = new Thread(() -> {
            AppDatabase.Companion.getDb().spaceDataDao().insertSpaceDataList(Arrays.asList(space(1, 1), space(2, 2)));
            AppDatabase.Companion.getDb().ignoredServiceDao().insertIgnoredService(new IgnoredRecord(1, System.currentTimeMillis()));
        });
        store.start();
        store.join();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> SpaceCache.INSTANCE.onlyGetSpaceDataToCache(cont));

        SpaceDataEntity chosen = CdpDataProcessor.INSTANCE.getCachedSpaceData();
        assertNotNull(chosen);
        assertEquals(2, chosen.getServiceId());
        assertEquals("Banner2", chosen.convertContent().getType());
    }
}
