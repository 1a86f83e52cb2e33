package start;

import static org.junit.Assert.assertEquals;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The server codes that send the user back to sign-in (S6, S17): expired token, not signed in, family dissolved. */
@RunWith(RobolectricTestRunner.class)
public class LoginStatusRuleTest {
    private static int statusAfter(SingletonRepository repo, int code) {
        repo.handleNetworkResponse(new BaseResponse<String>(code, "", null));
        ShadowLooper.idleMainLooper();
        return repo.getLoginStatus().getValue();
    }

    @Test
    public void serverCodesSetTheLoginStatus() {
        BaseApplication.context = RuntimeEnvironment.getApplication();
        SingletonRepository repo = SingletonRepository.Companion.getInstance();

        assertEquals(0, statusAfter(repo, 0));
        assertEquals(2, statusAfter(repo, 6006002));
        assertEquals(3, statusAfter(repo, 2004002));
        assertEquals(4, statusAfter(repo, 6006007));
        assertEquals(4, statusAfter(repo, 1));
    }
}
