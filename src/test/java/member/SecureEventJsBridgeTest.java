package member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.webview.WebViewWrapper;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.member.web.js.JsCallDispatcher;
import com.coloros.melrelio.member.web.js.WebJsHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M12: the security-event web page calls the app through "rainbow" URLs (JsCallDispatcher -> JSCommandMethod -> the page's host). */
@RunWith(RobolectricTestRunner.class)
public class SecureEventJsBridgeTest {
    private final List<String> toasts = new ArrayList<>();
    private WebViewWrapper page;

    @Before
    public void setUp() {
        BaseApplication.Companion.setContext(RuntimeEnvironment.getApplication());
        BaseApplication.Companion.setApplication(RuntimeEnvironment.getApplication());
        page = new WebViewWrapper(RuntimeEnvironment.getApplication(), new WebJsHost() {
            @Override public void fetchH5Parms(H5ParamsCallback callback) { }
            @Override public void setLoadingVisible(boolean visible) { }
            @Override public void onDataCircleClick() { }
            @Override public void onSafeEventClick() { }
            @Override public void showToast(String msg) { toasts.add(msg); }
            @Override public void reportStatistics(int type) { }
        });
    }

    @Test
    public void pageToastCallReachesTheHost() {
        new JsCallDispatcher().dispatch(page, "rainbow://JSCommandMethod:7/showToast?{\"msg\":\"event handled\"}");
        assertEquals(1, toasts.size());
        assertEquals("event handled", toasts.get(0));
    }

    @Test
    public void callToAnUnregisteredMethodIsAnsweredNotFound() {
        String answer = new JsCallDispatcher().dispatch(page, "rainbow://JSCommandMethod:8/deleteAll?{}");
        assertTrue(answer, answer.startsWith("not found method(deleteAll)"));
        assertTrue(toasts.isEmpty());
    }
}
