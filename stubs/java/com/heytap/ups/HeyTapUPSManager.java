// Stand-in for the unified push SDK's (ups) manager. register hands back this app's register id:
// the one stored earlier, else a new random one that is then stored (no push server is reached).
// Messages arrive only through the vendor services and receivers, when the program or a test
// starts them with one.
package com.heytap.ups;

import android.content.Context;

import com.heytap.ups.callback.HeyTapUPSRegisterCallBack;
import com.heytap.ups.callback.HeyTapUPSResultCallbackImpl;
import com.heytap.ups.model.OplusConstants;
import com.heytap.ups.storage.HeyTapUPSPreferenceManager;

import java.util.UUID;

public final class HeyTapUPSManager {
    private static final HeyTapUPSManager INSTANCE = new HeyTapUPSManager();

    private final HeyTapUPSResultCallbackImpl resultCallback = new HeyTapUPSResultCallbackImpl();
    private Context context;
    private String region;
    private String testHost;

    private HeyTapUPSManager() {
    }

    public static HeyTapUPSManager getInstance() {
        return INSTANCE;
    }

    public void setTestHost(String host) {
        this.testHost = host;
    }

    public String getTestHost() {
        return testHost;
    }

    public void init(Context context, String region) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.region = region;
        HeyTapUPSPreferenceManager.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getRegion() {
        return region;
    }

    public void register(HeyTapUPSRegisterCallBack callBack) {
        if (context == null) {
            callBack.onRegisterFinished(false, "not initialized");
            return;
        }
        resultCallback.setRegisterCallBack(context, context.getPackageName(), callBack);
        String registerId = HeyTapUPSPreferenceManager.getInstance().getRegisterId();
        if (registerId == null || registerId.isEmpty()) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        resultCallback.onRegisterSuccess(OplusConstants.PLATFORM_OP, registerId);
    }
}
