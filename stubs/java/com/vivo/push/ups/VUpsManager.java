// Stand-in for Vivo push's register entry (com.vivo.push.ups.VUpsManager): registerToken hands
// back a register id (the stored one, else a new random one, then stored as the client's reg id)
// on the main thread; code 1 when the app id is missing. No push server is reached.
package com.vivo.push.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import com.vivo.push.PushClient;

public final class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    private VUpsManager() {
    }

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        TokenResult result;
        if (TextUtils.isEmpty(appId)) {
            result = new TokenResult(1, null);
        } else {
            PushClient client = PushClient.getInstance(context);
            String regId = client.getRegId();
            if (TextUtils.isEmpty(regId)) {
                regId = UUID.randomUUID().toString().replace("-", "");
                client.setRegId(regId);
            }
            result = new TokenResult(0, regId);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
