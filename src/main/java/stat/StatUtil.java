/*
 * Wraps TrackApi for analytics reporting. init calls initTrack with debug off, and initTrack
 * configures the SDK, stores the instance, marks the class initialized and drains callbacks queued
 * by runWhenInitialized. Both of those methods lock the class, so each callback is either run at
 * once or queued and run later. Every reporter builds a map and ends in reportCommon under module
 * id "2018201". Events sent before initialization are logged and dropped.
 */
package stat;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import app.util.RsaEncryptor;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.openid.OpenIdManager;
import com.coloros.melrelio.common.utils.OsUtils;
import com.coloros.melrelio.common.utils.SellModeUtils;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.TrackEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StatUtil {
    private static final String TAG = "StatUtil";
    /**
     * Global switch read by both track paths; when false, every report does nothing.
     */
    public static boolean enabled = true;
    /**
     * Callbacks queued before initTrack finishes, guarded by the class lock.
     */
    private static ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
    private static TrackApi trackApi;
    private static boolean initialized = false;

    public static void init(Application app) {
        AppLog.i2(TAG, "init");
        initTrack(app, false);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    synchronized static void initTrack(Application app, boolean isDebug) {
        String app_id = TrackEnvironment.Companion.getAppId();

        // step 1: init.
        TrackApi.InitConfig initConfig = new TrackApi.InitConfig.Builder(app_id)
                .setDebug(isDebug)
                .build();
        // staticInit must come before getInstance. Step 2 looks the instance up by
        // StatConstants.APP_ID, not by app_id.
        TrackApi.staticInit(app, initConfig);

        // step 2 : get instance.
        trackApi = TrackApi.getInstance(statconfig.StatConstants.APP_ID);

        // step 3 : config app.
        TrackApi.AppConfig config = new TrackApi.AppConfig.Builder("YOUR_APP_ID", "YOUR_APP_SECRET")
                .build();
        trackApi.setAppConfig(config);

        // step 4: set vaid
        if (!OsUtils.INSTANCE.isOplusDevice()) {
            // Step 4 runs only when the device check returns false. The time spent in getVaid is
            // logged in milliseconds, and the vaid itself is logged only in encrypted form.
            long st = SystemClock.elapsedRealtime();
            String vaid = OpenIdManager.INSTANCE.getVaid(true);
            AppLog.i2(TAG, "get vaid:" + RsaEncryptor.INSTANCE.encryptData(vaid) + " cost :" + (SystemClock.elapsedRealtime() - st));
            trackApi.setVaid(vaid);
        }

        // Set before draining, so a callback that calls runWhenInitialized runs at once rather
        // than adding to the list being iterated, which would break the iterator.
        initialized = true;

        // do pending callback.
        for (Iterator<InitCallback> it = pendingCallbacks.iterator(); it.hasNext(); ) {
            it.next().run();
            // Removing each callback after it runs stops a later initTrack call from running it
            // again.
            it.remove();
        }
    }


    public static void reportCommon(Context context, String module_id, String event_id, Map<String, String> map) {
        if (enabled) {
            // Reads the field once, so the null check and the track call use the same instance.
            TrackApi api = trackApi;
            if (api != null) {
                api.track(module_id, event_id, map);
            } else {
                AppLog.e(TAG, "onCommon stat don't init");
            }
        }
    }

    /**
     * Same gating as reportCommon, but it takes non-string values and no Context.
     */
    public static void reportObjectMap(String module_id, String event_id, Map<String, Object> map) {
        if (enabled) {
            TrackApi api = trackApi;
            if (api != null) {
                api.track(module_id, event_id, map);
            } else {
                AppLog.e(TAG, "onCommon stat don't init");
            }
        }
    }

    /**
     * This shares the class lock with initTrack, so a call made during initialization waits, then
     * finds initialized true and runs the callback directly.
     */
    public synchronized static void runWhenInitialized(InitCallback callback) {
        if (initialized) {
            callback.run();
        } else {
            pendingCallbacks.add(callback);
        }
    }

    public static void reportKeyCountByDevice(Context context, String event_id) {
        // The device type is reported as key_count, so sell mode on gives "2" and off gives "1".
        int device_type = SellModeUtils.isSellModeEnabled(context) ? 2 : 1;
        reportKeyCount(context, event_id, device_type);
    }

    public static void reportKeyId(Context context, String event_id, String keyId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key_id", keyId);
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportKeyCount(Context context, String event_id, int count) {
        // The int becomes a decimal string, so 3 becomes "3"; the other int reporters below do the
        // same.
        Map map = new HashMap<String, String>();
        map.put("key_count", count + "");
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportPage(Context context, String event_id, int page_id, String guardUserId) {
        Map map = new HashMap<String, String>();
        map.put("page_id", page_id + "");
        map.put("guard_user_id", guardUserId);
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportType(Context context, String event_id, int type) {
        Map map = new HashMap<String, String>();
        map.put("type", type + "");
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportPermission(Context context, String event_id, int permission) {
        Map map = new HashMap<String, String>();
        map.put("permission", permission + "");
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportFlag(Context context, String event_id, int flag) {
        Map map = new HashMap<String, String>();
        map.put("key_flag_int", flag + "");
        reportCommon(context, "2018201", event_id, map);
    }

    public static void reportCount(Context context, String event_id, int count) {
        Map map = new HashMap<String, String>();
        map.put("count", count + "");
        reportCommon(context, "2018201", event_id, map);
    }

    /**
     * Failures here are caught and printed instead of thrown; reportRespApply and
     * reportTimeSetting log them instead.
     */
    public static void reportApplyPermission(Context context, int permissionType) {
        try {
            HashMap<String, String> map = new HashMap<>();
            String reportType = Integer.toString(permissionType);
            map.put("permission_type", reportType);
            StatUtil.reportCommon(context, "2018201", "event_apply_permission", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRespApply(Context context, int type) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("resp_type", Integer.toString(type));
            reportCommon(context, "2018201", "event_resp_apply", map);
        } catch (Exception e) {
            AppLog.e(TAG, "reportRequestFollowPermissionReply exception:" + e);
        }
    }


    public static void reportTimeSetting(Context context, int freq, int strong) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("freq_remind", Integer.toString(freq));
            map.put("strong_remind", Integer.toString(strong));
            reportCommon(context, "2018201", "event_time_setting", map);
        } catch (Exception e) {
            AppLog.e(TAG, "reportSetMessageTime exception:" + e);
        }
    }

    /**
     * Reports key_count "1" under the given event.
     */
    public static void reportSingleKey(Context context, String event_id) {
        reportKeyCount(context, event_id, 1);
    }


    /**
     * run is invoked while the class lock is held, both when it runs at once and when the queue is
     * drained.
     */
    public interface InitCallback {
        void run();
    }
}
