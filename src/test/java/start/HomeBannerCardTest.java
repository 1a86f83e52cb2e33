package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.common.recyclerview.BindableViewHolder;
import com.coloros.melrelio.home.WebViewActivity;
import com.coloros.melrelio.home.banner.BannerCard;
import com.coloros.melrelio.home.banner.HomeBannersHolderView;
import com.coloros.melrelio.home.net.response.HomeBannerInfo;
import com.coloros.melrelio.home.net.response.LinkVO;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** M1: the home banner card loops its banners (a copy at each end) and a tapped banner opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerCardTest {

    @Test
    public void theCardLoopsItsBannersAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.setContext(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Banners open only inside a family.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SingletonRepository.Companion.getInstance().saveLastLoginTime(42L, cont));

        List<HomeBannerInfo> banners = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            banners.add(new HomeBannerInfo("b" + i, "Banner " + i, "file:///nonexistent/b" + i + ".png",
                    new LinkVO(1, "https://h5.example/banner" + i, null, null, null)));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BindableViewHolder<List<HomeBannerInfo>> holder = new BannerCard(banners).createViewHolder(parent);
        parent.addView(holder.itemView);
        holder.bind(banners);
        ShadowLooper.idleMainLooper();

        HomeBannersHolderView card = (HomeBannersHolderView) (Object) holder;
        assertEquals(5, card.getBannerAdapter().getItemCount());
        assertEquals(1, card.getPager().getCurrentItem());

        RecyclerView pages = (RecyclerView) card.getPager().getChildAt(0);
        RecyclerView.ViewHolder shown = pages.findViewHolderForAdapterPosition(1);
        assertNotNull(shown);
        shown.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example/banner1", opened.getStringExtra("url"));
        assertEquals("Banner 1", opened.getStringExtra("title_content"));
    }
}
