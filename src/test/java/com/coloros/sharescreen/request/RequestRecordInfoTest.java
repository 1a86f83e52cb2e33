package com.coloros.sharescreen.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.coloros.sharescreen.common.base.BaseApplication;
import com.oplus.sharescreen.sdk.aidl.ISharingChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The share-screen account record: a changed sign-in token drops the stored mobile; the SDK's listener hears sharing changes. */
@RunWith(RobolectricTestRunner.class)
public class RequestRecordInfoTest {
    @Before
    public void setUp() {
        new BaseApplication().initConfigs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewTokenClearsTheStoredMobile() {
        RequestRecordInfo.INSTANCE.updateTokenState("a");
        assertFalse(RequestRecordInfo.INSTANCE.getHeytapTokenChanged());
        SharePrefStore.INSTANCE.setSpSrcMobile("13800000000");

        RequestRecordInfo.INSTANCE.updateTokenState("a");
        assertFalse(RequestRecordInfo.INSTANCE.getHeytapTokenChanged());
        assertEquals("13800000000", SharePrefStore.INSTANCE.getSpSrcMobile());

        RequestRecordInfo.INSTANCE.updateTokenState("b");
        assertTrue(RequestRecordInfo.INSTANCE.getHeytapTokenChanged());
        assertEquals("", SharePrefStore.INSTANCE.getSpSrcMobile());
        assertEquals("b", SharePrefStore.INSTANCE.getSpToken());
    }

    @Test
    public void theListenerHearsSharingChangesUntilUnregistered() {
        List<Boolean> heard = new ArrayList<>();
        ISharingChangeListener listener = new ISharingChangeListener.Stub() {
            @Override
            public void onChanged(boolean isSharing) {
                heard.add(isSharing);
            }
        };
        RequestRecordInfo.registerSharingChangeListener(listener);
        RequestRecordInfo.INSTANCE.setSharing(true);
        RequestRecordInfo.INSTANCE.setSharing(true);
        RequestRecordInfo.unregisterSharingChangeListener(listener);
        RequestRecordInfo.INSTANCE.setSharing(false);

        assertEquals(List.of(false, true), heard);
    }
}
