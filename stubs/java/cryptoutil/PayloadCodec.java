// Stand-in for the crypto SDK (com.allawn.cryptography) internals: the text form of an encrypted payload,
// {"iv":"<Base64>","data":"<Base64>"}.
package cryptoutil;

import com.allawn.cryptography.entity.EncryptedPayload;
import com.allawn.cryptography.exception.InvalidArgumentException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes and decodes the iv/data JSON; null text throws InvalidArgumentException, missing fields
 * throw JSONException.
 */
public final class PayloadCodec {
    private PayloadCodec() {
    }

    public static String encode(byte[] data, byte[] iv) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("iv", Base64Codec.encode(iv));
        json.put("data", Base64Codec.encode(data));
        return json.toString();
    }

    public static EncryptedPayload decode(String text) throws JSONException, InvalidArgumentException {
        if (text == null) {
            throw new InvalidArgumentException("payload is null");
        }
        JSONObject json = new JSONObject(text);
        return new EncryptedPayload(Base64Codec.decode(json.getString("data")), Base64Codec.decode(json.getString("iv")));
    }
}
