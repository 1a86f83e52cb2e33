package com.platform.usercenter.uws.executor.account;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.heytap.msp.sdk.AccountSdk;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.heytap.usercenter.accountsdk.PhoneAccount;
import com.platform.usercenter.sdk.verifysystembasic.static_.UwsAccountServiceImpl;
import com.platform.usercenter.uws.UwsAgent;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.data.entity.UwsDomainScoreEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** S13: a page's vip.isLogin answers "true" only while the account SDK has a signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class IsLoginExecutorTest {
    private static final String PRODUCT = "vip";

    private static final class Page implements IJsApiFragmentInterface, IUwsFragmentInterface {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final WebView webView = new WebView(activity) {
            @Override
            public String getUrl() {
                return "https://account.example/page";
            }
        };

        @Override
        public <T extends WebView> T getWebView(Class<T> type) {
            return type.cast(webView);
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }

        @Override
        public String getProductId() {
            return PRODUCT;
        }

        @Override
        public LiveData<UwsCommonResponse<JSONObject>> requestPermission(String[] permissions) {
            return null;
        }
    }

    private static String isLogin(Page page) throws Exception {
        JSONObject[] answer = new JSONObject[1];
        new IsLoginExecutor().execute(page, new JsApiObject(new JSONObject()), result -> answer[0] = result);
        return answer[0].getJSONObject("data").getString("isLogin");
    }

    @Test
    public void isLoginFollowsTheAccountSdk() throws Exception {
        Page page = new Page();
        new UwsAgent.Builder(page.activity).setProductId(PRODUCT)
                .setAccountService(new UwsAccountServiceImpl()).create();
        UwsAgent.getInstance().addDomainScoreList(
                Collections.singletonList(new UwsDomainScoreEntity("account.example", 60)));
        PhoneAccount.signOut();

        assertEquals("false", isLogin(page));

        PhoneAccount.name("1001", "Ann", "token-1");
        AccountSdk.login(result -> { });
        ShadowLooper.idleMainLooper();
        assertEquals("true", isLogin(page));
        PhoneAccount.signOut();
    }
}
