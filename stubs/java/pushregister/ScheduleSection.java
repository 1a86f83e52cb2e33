// Stand-in for Vivo push's register entry (the callers name it pushregister.ScheduleSection):
// register hands back a register id (the stored one, else a new random one, then stored as the
// client's reg id) on the main thread; code 1 when the app id is missing. No push server is
// reached.
package pushregister;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import pushclient.FamilyInfoProvider;

public final class ScheduleSection {
    private static final ScheduleSection INSTANCE = new ScheduleSection();

    private ScheduleSection() {
    }

    public static ScheduleSection getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appId, String apiKey, String appSecret, ScheduleItem item) {
        RegisterResult result;
        if (TextUtils.isEmpty(appId)) {
            result = new RegisterResult(1, null);
        } else {
            FamilyInfoProvider client = FamilyInfoProvider.getInstance(context);
            String regId = client.getRegId();
            if (TextUtils.isEmpty(regId)) {
                regId = UUID.randomUUID().toString().replace("-", "");
                client.setRegId(regId);
            }
            result = new RegisterResult(0, regId);
        }
        new Handler(Looper.getMainLooper()).post(() -> item.onResult(result));
    }
}
