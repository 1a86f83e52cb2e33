package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.coloros.sharescreen.common.base.BaseApplication;
import com.oplus.sharescreen.sdk.ShareScreenAgent;
import com.oplus.sharescreen.sdk.ShareScreenConfig;
import com.oplus.sharescreen.sdk.bean.CallType;
import com.oplus.sharescreen.sdk.bean.ResultCode;
import com.oplus.sharescreen.sdk.bean.WaitingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The share-screen caller API: how it turns down a waiting request. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenAgentTest {
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() {
        new BaseApplication().initConfigs(RuntimeEnvironment.getApplication());
        // built-in (AAR) share path only, as a host without the standalone share-screen app
        ShareScreenAgent.INSTANCE.init(RuntimeEnvironment.getApplication(),
                ShareScreenConfig.a_2().b(false).c(true).a());
    }

    /** A request to wait for a share with an incomplete waiting info is refused before anything is changed. */
    @Test
    public void anIncompleteWaitingRequestIsRefusedUntouched() {
        WaitingInfo info = new WaitingInfo();
        info.setUniqueId("vaid");
        info.setCallPkg("com.coloros.familyguard");
        info.setShowName("Mum");
        info.setType(CallType.VALUE_APPLY_SCREEN.getCode());
        info.setObserverUserId("1");          // no clientUserId
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_sdk_waiting_info", info);

        ShareScreenAgent.INSTANCE.startWaiting(RuntimeEnvironment.getApplication(), bundle, heard::add);

        assertEquals(List.of(ResultCode.ERROR_PARAM.getCode()), heard);
        assertFalse(bundle.containsKey("extra_sdk_from_flag"));
    }
}
