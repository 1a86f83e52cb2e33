// Stand-in for the health data engine SDK (com.heytap.databaseengine): the health app's data
// store as this app sees it. The health app must be installed (package com.heytap.health);
// reading a data type needs its read scope, which the user grants through authorityApi().request
// (the grant is kept in the app's preferences, as the health app keeps it). The data points are
// those the health app holds: a run or a test puts them in with dataApi().insert.
package com.heytap.databaseengine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.heytap.databaseengine.apiv2.HResponse;
import com.heytap.databaseengine.apiv2.auth.AuthResult;
import com.heytap.databaseengine.apiv3.DataReadRequest;
import com.heytap.databaseengine.apiv3.data.DataPoint;
import com.heytap.databaseengine.apiv3.data.DataSet;
import com.heytap.databaseengine.apiv3.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HeytapHealthApi {
    public static final String HEALTH_PACKAGE = "com.heytap.health";
    public static final int ERROR_NOT_INITIALIZED = 100001;
    public static final int ERROR_HEALTH_APP_NOT_INSTALLED = 100002;
    public static final int ERROR_NO_PERMISSION = 100003;

    private static final String TAG = "HeytapHealthApi";
    private static final String PREFS = "heytap_health_auth";
    private static final String KEY_SCOPES = "granted_scopes";
    private static final HeytapHealthApi INSTANCE = new HeytapHealthApi();

    private static volatile Context appContext;
    private static volatile boolean loggable;

    private final List<DataPoint> points = new ArrayList<>();
    private final AuthorityApi authorityApi = new AuthorityApi();
    private final DataApi dataApi = new DataApi();

    private HeytapHealthApi() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setLoggable(boolean enable) {
        loggable = enable;
    }

    public static HeytapHealthApi getInstance() {
        return INSTANCE;
    }

    public AuthorityApi authorityApi() {
        return authorityApi;
    }

    public DataApi dataApi() {
        return dataApi;
    }

    private static void log(String message) {
        if (loggable) {
            Log.d(TAG, message);
        }
    }

    /** 0 when the engine can be used, else the error code. */
    private static int availability() {
        Context context = appContext;
        if (context == null) {
            return ERROR_NOT_INITIALIZED;
        }
        try {
            context.getPackageManager().getPackageInfo(HEALTH_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return ERROR_HEALTH_APP_NOT_INSTALLED;
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> grantedScopes() {
        return new ArrayList<>(prefs().getStringSet(KEY_SCOPES, new HashSet<>()));
    }

    public final class AuthorityApi {
        /** The user agrees on the health app's authorization page: every read scope is granted. */
        public void request(Activity activity, HResponse<AuthResult> response) {
            if (appContext == null && activity != null) {
                init(activity);
            }
            int error = availability();
            if (error != 0) {
                log("request failed: " + error);
                response.onFailure(error);
                return;
            }
            Set<String> scopes = new HashSet<>(grantedScopes());
            scopes.addAll(Arrays.asList(DataType.readScopes()));
            prefs().edit().putStringSet(KEY_SCOPES, scopes).apply();
            response.onSuccess(new AuthResult(new ArrayList<>(scopes)));
        }

        /** The scopes granted so far. */
        public void valid(HResponse<List<String>> response) {
            int error = availability();
            if (error != 0) {
                log("valid failed: " + error);
                response.onFailure(error);
                return;
            }
            response.onSuccess(grantedScopes());
        }
    }

    public final class DataApi {
        public void read(DataReadRequest request, HResponse<List<DataSet>> response) {
            int error = availability();
            if (error == 0 && !grantedScopes().contains(request.getDataType().getReadScope())) {
                error = ERROR_NO_PERMISSION;
            }
            if (error != 0) {
                log("read " + request.getDataType() + " failed: " + error);
                response.onFailure(error);
                return;
            }
            List<DataPoint> found = new ArrayList<>();
            synchronized (points) {
                for (DataPoint point : points) {
                    if (point.getDataType() == request.getDataType()
                            && point.getStartTimeStamp() >= request.getStartTime()
                            && point.getEndTimeStamp() <= request.getEndTime()) {
                        found.add(point);
                    }
                }
            }
            List<DataSet> result = new ArrayList<>();
            if (!found.isEmpty()) {
                result.add(new DataSet(request.getDataType(), found));
            }
            response.onSuccess(result);
        }

        /** Stores data points as the health app records them. */
        public void insert(DataSet dataSet) {
            synchronized (points) {
                points.addAll(dataSet.getDataPoints());
            }
        }
    }
}
