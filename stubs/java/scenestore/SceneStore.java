// Stand-in for the crypto SDK (com.allawn.cryptography) internals: the registered scenes and the live sessions.
// A session's keys are erased after its timeout (the longest timeout a scene config sets, else
// the store's). Renewable scenes get a new key for each encryption; decryption uses the last one.
// Needs the in-tree app/crypto and keystore classes (staged by build/staged/sdkacct.txt).
package scenestore;

import android.content.Context;

import com.allawn.cryptography.EncryptException;
import com.allawn.cryptography.entity.NegotiationData;
import com.allawn.cryptography.entity.SceneConfig;
import com.allawn.cryptography.entity.SceneKey;
import com.allawn.cryptography.exception.InvalidAlgorithmException;
import com.allawn.cryptography.exception.InvalidArgumentException;
import com.allawn.cryptography.exception.SceneNotFoundException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.crypto.SceneSession;
import cryptoutil.KeyAgreement;
import keystore.KeyCache;

public class SceneStore {
    private final Map<String, SceneConfig> scenes = new HashMap<>();
    private final Set<SceneSession> sessions = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private final KeyCache renewedKeys = new KeyCache();
    private final int timeoutSeconds;

    public SceneStore(Context context, List<? extends SceneConfig> configs, int timeoutSeconds) {
        int timeout = timeoutSeconds;
        for (SceneConfig config : configs) {
            scenes.put(config.getSceneName(), config);
            timeout = Math.max(timeout, config.getTimeoutSeconds());
        }
        this.timeoutSeconds = timeout;
    }

    public SceneConfig getSceneConfig(String scene) throws SceneNotFoundException {
        SceneConfig config = scenes.get(scene);
        if (config == null) {
            throw new SceneNotFoundException("scene(" + scene + ") is not registered");
        }
        return config;
    }

    /** A new started session; pending is new negotiation content per scene (may be null). */
    public SceneSession newSession(Map<String, NegotiationData> pending) {
        SceneSession session = new SceneSession(this, timeoutSeconds);
        session.startSession(pending);
        sessions.add(session);
        return session;
    }

    /** True when the session is a live one of this store; it is then released (keys erased). */
    public boolean checkSession(SceneSession session) {
        if (session == null || !sessions.remove(session)) {
            return false;
        }
        return session.cancelTimeout();
    }

    /** forStage 1 (encrypt) agrees a new key; 2 (decrypt) takes the last one agreed. */
    public SceneKey negotiateKey(String scene, int forStage, NegotiationData pending)
            throws SceneNotFoundException, InvalidAlgorithmException, InvalidKeyException, InvalidKeySpecException,
            InvalidArgumentException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, EncryptException {
        if (2 == forStage) {
            SceneKey key = (SceneKey) renewedKeys.get(scene);
            if (key == null) {
                throw new InvalidKeySpecException("The key is not generated in scene(" + scene + ")");
            }
            return key;
        }
        SceneKey key = KeyAgreement.generateKey(getSceneConfig(scene), pending);
        renewedKeys.put(key);
        return key;
    }
}
