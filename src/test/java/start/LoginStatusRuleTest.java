package start;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Observer;

import com.coloros.familyguard.account.data.SingletonRepository;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The server codes that send the user back to sign-in: expired token, not signed in, family dissolved. */
@RunWith(RobolectricTestRunner.class)
public class LoginStatusRuleTest {
    /**
     * The status that [code]'s answer leaves: the first one posted after it, else the one before. The Application
     * handles each status in the background (a sign-out clears the user, and then puts a 4 back to 0): that can come
     * within the same run of the main looper.
     */
    private static int statusAfter(SingletonRepository repo, int code) {
        List<Integer> seen = new ArrayList<>();
        Observer<Integer> watch = seen::add;
        repo.getLoginStatus().observeForever(watch);
        repo.handleNetworkResponse(new BaseResponse<String>(code, "", null));
        ShadowLooper.idleMainLooper();
        repo.getLoginStatus().removeObserver(watch);
        return seen.size() > 1 ? seen.get(1) : seen.get(0);
    }

    @Test
    public void serverCodesSetTheLoginStatus() {
        BaseApplication.context = RuntimeEnvironment.getApplication();
        SingletonRepository repo = SingletonRepository.Companion.getInstance();

        assertEquals(0, statusAfter(repo, 0));
        assertEquals(2, statusAfter(repo, 6006002));
        assertEquals(2, statusAfter(repo, 1));
        assertEquals(3, statusAfter(repo, 2004002));
        assertEquals(4, statusAfter(repo, 6006007));
    }
}
