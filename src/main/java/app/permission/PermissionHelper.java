/*
 * Checks and requests runtime permissions, both for this app and for other installed apps.
 * getCalendarPackage picks a calendar package for the detected OS family and relies on
 * hasPermission, which reads another package's requested-permission arrays through PackageManager.
 * requestPermissions hands the array to a PermissionCheckerFragment, but only when given an
 * Activity, and maps its single Boolean result onto PermissionCallback. shouldShowRationaleForAny
 * loops over shouldShowRationale, which falls back to reflection without an Activity.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.permission.PermissionCheckerFragment;
import com.coloros.melrelio.common.utils.OsUtils;
import com.coloros.familyguard.common.utils.PackageUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

  /**
   * Receives the outcome of requestPermissions; onDenied gets every requested permission, not only
   * the refused ones.
   */
  public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
  }

  /**
   * 返回尚未获得该权限的日历应用包名，否则返回空字符串
   */
  public static String getCalendarPackage(Context context, String permission) {
    // API level 28 and below always yields the empty string, so no calendar package is reported.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      return "";
    }
    if (OsUtils.INSTANCE.isOplusOs()) {
      // hasPermission is false for an uninstalled package, so this branch returns the name even
      // when that calendar is absent.
      if (!hasPermission(context, "com.coloros.calendar", permission)) {
        return "com.coloros.calendar";
      }
    } else if (OsUtils.INSTANCE.isMiOs()) {
      if (!hasPermission(context, "com.android.calendar", permission)) {
        return "com.android.calendar";
      }
    } else if (OsUtils.INSTANCE.isHVOs()) {
      // If any one of the three calendars holds the permission, nothing is reported; otherwise the
      // first installed one, in this order, is returned, and with none installed the method falls
      // through to the empty string.
      if (hasPermission(context, "com.huawei.calendar", permission)
          || hasPermission(context, "com.android.calendar", permission)
          || hasPermission(context, "com.honor.calendar", permission)) {
        return "";
      }

      if (PackageUtils.isInstalled(context, "com.huawei.calendar")) {
        return "com.huawei.calendar";
      } else if (PackageUtils.isInstalled(context, "com.android.calendar")) {
        return "com.android.calendar";
      } else if (PackageUtils.isInstalled(context, "com.honor.calendar")) {
        return "com.honor.calendar";
      }
    } else if (OsUtils.INSTANCE.isVVOs()) {
      if (!hasPermission(context, "com.bbk.calendar", permission)) {
        return "com.bbk.calendar";
      }
    }

    return "";

  }

  public static boolean shouldShowRationaleForAny(Context context, List<String> permissions) {
    // A null list yields false; the loop returns true at the first permission whose rationale
    // check is false.
    if (permissions == null) {
      return false;
    }

    for (String permission : permissions) {
      if (!shouldShowRationale(context, permission)) {
        return true;
      }
    }
    return false;
  }

  public static boolean hasPermission(Context context, String packageName, String permission) {
    if (PackageUtils.isInstalled(context, packageName)) {
      PackageManager pm = context.getPackageManager();
      try {
        PackageInfo packageInfo = pm
            .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        String[] requestedPermissions = packageInfo.requestedPermissions;
        int[] requestedPermissionsFlags = packageInfo.requestedPermissionsFlags;
        // Names and flags share an index; a match needs the same name with a flag value of exactly
        // 3, and anything else is treated as not held.
        for (int i = 0; i < requestedPermissionsFlags.length; i++) {
          if (requestedPermissions[i].equals(permission) && requestedPermissionsFlags[i] == 3) {
            return true;
          }
        }
        AppLog.d("PermissionChecker", packageName + "has permission:" + permission);

      } catch (PackageManager.NameNotFoundException e) {
        // A package that disappears between the install check and the lookup ends here and returns
        // false.
        AppLog.d("PermissionChecker", "hasPermission: error :" + e.getMessage());
      }
    }
    AppLog.d("PermissionChecker", packageName + "not has permission:" + permission);
    return false;
  }

  private static boolean shouldShowRationale(Context context, String permission) {
    if (context instanceof Activity) {
      return ((Activity) context).shouldShowRequestPermissionRationale(permission);
    } else {
      PackageManager pm = context.getPackageManager();
      Class c = pm.getClass();
      try {
        // Without an Activity the method is looked up by name on the runtime PackageManager class;
        // any failure, including a missing method, gives false.
        Method method = c.getMethod("shouldShowRequestPermissionRationale", String.class);
        if (!method.isAccessible()) method.setAccessible(true);
        return (boolean) method.invoke(pm, permission);
      } catch (Exception e) {
        return false;
      }

    }
  }

  public static void requestPermissions(final Context context, List<String> perms,
      final PermissionHelper.PermissionCallback callback) {
    AppLog.d("PermissionChecker", "requestPermission: permissions = " + perms);

    if (perms != null) {
      final String[] permissions = perms.toArray(new String[perms.size()]);
      if (permissions.length > 0) {
        // A non-Activity context makes no request and never invokes the callback; a null list does
        // the same.
        if (context instanceof Activity) {
          Activity activity = (Activity) context;
          PermissionCheckerFragment fragment = new PermissionCheckerFragment();
          fragment.requestPermissions(activity, permissions, new ResultCallback() {
            @Override
            public void onResult(Boolean granted) {
              if (callback != null) {
                if (granted) {
                  callback.onGranted();
                } else {
                  callback.onDenied(Arrays.asList(permissions));
                }
              }
            }
          });
        }
      } else {
        // An empty list has nothing to ask for, so it counts as granted.
        if (callback != null) {
          callback.onGranted();
        }
      }
    }
  }

  /**
   * True while any of the permissions is not granted to this app (after a request was refused).
   */
  public static boolean isPermissionDenied(Context context, List<String> permissions) {
    // An empty list returns false; only this app's own grants are checked, via
    // checkSelfPermission.
    for (String permission : permissions) {
      if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        return true;
      }
    }
    return false;
  }
}
