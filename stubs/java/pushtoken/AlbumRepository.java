// Stand-in for HMS's instance-id token getter (the callers name it pushtoken.AlbumRepository):
// getToken hands out the token of an (app id, scope) pair, made at random on first request and
// kept in SharedPreferences; deleteToken drops it. No push server is reached.
package pushtoken;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public final class AlbumRepository {
    private static AlbumRepository instance;

    private final SharedPreferences prefs;

    private AlbumRepository(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static synchronized AlbumRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumRepository(context);
        }
        return instance;
    }

    public synchronized String getToken(String appId, String scope) throws ApiException {
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void deleteToken(String appId, String scope) throws ApiException {
        prefs.edit().remove(appId + "/" + scope).apply();
    }
}
