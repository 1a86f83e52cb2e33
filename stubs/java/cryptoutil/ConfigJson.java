// Stand-in for the crypto SDK (com.allawn.cryptography) internals: the exported scene configs as one JSON
// object, scene name to config.
package cryptoutil;

import com.allawn.cryptography.entity.CryptoConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ConfigJson {
    private ConfigJson() {
    }

    public static String toJson(Map<String, CryptoConfig> configs) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, CryptoConfig> entry : configs.entrySet()) {
            json.put(entry.getKey(), entry.getValue().toJson());
        }
        return json.toString();
    }
}
