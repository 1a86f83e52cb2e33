/*
 * Reads the class name of the foreground activity through the activity-manager add-on, returning
 * an empty string whenever that call throws, including when it yields no component; isEnabled
 * returns true regardless of the context.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;

import com.coloros.melrelio.common.log.AppLog;
import com.heytap.addon.app.OplusActivityManager;

public class GuardUtil {

    public static String getTopActivityName(Context context) {
        String topActivity = "";
        try {
            OplusActivityManager manager = new OplusActivityManager();
            ComponentName component = manager.getTopActivityComponentName();
            topActivity = component.getClassName();
        } catch (Exception e) {
            AppLog.e("GuardUtil", "getTopActivity() e:" + e);
        }
        return topActivity;
    }

    public static boolean isEnabled(Context context) {
        return true;
    }

}
