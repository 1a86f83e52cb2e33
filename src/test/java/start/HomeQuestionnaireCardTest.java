package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.recyclerview.BindableViewHolder;
import com.coloros.melrelio.home.HomeQuestionnaireHolder;
import com.coloros.melrelio.home.HomeQuestionnaireItem;
import com.oplus.questionnaire.CdpSdk;
import com.oplus.questionnaire.CdpView;
import com.oplus.questionnaire.data.AppDatabase;
import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Q1: the home screen's questionnaire card shows the stored questionnaire space once its picture is in. */
@RunWith(RobolectricTestRunner.class)
public class HomeQuestionnaireCardTest {
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void theCardShowsTheStoredSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        CdpSdk.init(app, "app-id", "app-secret", "0");

        File icon = File.createTempFile("space-icon", ".png");
        Files.write(icon.toPath(), Base64.getDecoder().decode(PNG));
        String content = "{\"type\":\"Banner2\",\"textInfoList\":[{\"type\":\"desc\",\"text\":{\"zh-CN\":\"How is the app?\"}}],"
                + "\"imageInfoList\":[{\"type\":\"image_bg\",\"picUrl\":\"" + icon.toURI() + "\"}]}";
        SpaceDataEntity space = new SpaceDataEntity(7, "module", "2026-12-16 08:00:00", 1, "card", "home", 1,
                content, 17, 3, 12f);
        // Room refuses the main thread; the space is stored from a worker, as the SDK stores it.
        Thread store = new Thread(() -> AppDatabase.Companion.getDb().spaceDataDao()
                .insertSpaceDataList(Collections.singletonList(space)));
        store.start();
        store.join();

        try {
            showsTheStoredSpace();
        } finally {
            // The questionnaire store outlives this test; other tests choose among its spaces.
            Thread clean = new Thread(() -> AppDatabase.Companion.getDb().spaceDataDao().deleteSpaceDataByServiceId(7));
            clean.start();
            clean.join();
        }
    }

    private void showsTheStoredSpace() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        HomeQuestionnaireItem item = new HomeQuestionnaireItem("questionnaire");
        BindableViewHolder<String> holder = item.createViewHolder(parent);
        parent.addView(holder.itemView);
        holder.bind("questionnaire");

        CdpView card = ((HomeQuestionnaireHolder) holder).getBinding().cdpView;
        // The card is shown, with its renderer's view, once the space is read and the picture loaded.
        for (int i = 0; i < 100 && card.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, card.getChildCount());
        TextView text = card.findViewById(R.id.content);
        assertEquals("How is the app?", text.getText().toString());
    }
}
