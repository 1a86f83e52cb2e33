package app.crypto;

import static org.junit.Assert.assertEquals;

import com.allawn.cryptography.entity.EncryptAlgorithmEnum;
import com.allawn.cryptography.entity.NegotiationAlgorithmEnum;
import com.allawn.cryptography.entity.SceneConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cryptoutil.KeyAgreement;
import cryptoutil.KeyUtil;
import scenestore.SceneStore;

/** The request encryption of the network layer: the server that holds the scene's EC private key
 * reads the request from the cipher text and the exported header, and its reply decrypts. */
@RunWith(RobolectricTestRunner.class)
public class SceneSessionTest {
    @Test
    public void serverReadsRequestAndClientReadsReply() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair server = generator.generateKeyPair();
        SceneConfig config = new SceneConfig();
        config.setSceneName("scene");
        config.setNegotiationAlgorithm(NegotiationAlgorithmEnum.EC);
        config.setEncryptAlgorithm(EncryptAlgorithmEnum.AES_CTR_NOPADDING_256);
        config.setPublicKey(Base64.getEncoder().encodeToString(server.getPublic().getEncoded()));
        SceneSession session = new SceneStore(RuntimeEnvironment.getApplication(),
                Collections.singletonList(config), 60).newSession(null);

        String request = session.encrypt("{\"familyId\":7}", "scene");
        String header = session.exportScenes("scene");

        String clientKey = new JSONObject(header).getJSONObject("scene").getString("publicKey");
        byte[] key = KeyAgreement.deriveKey(server.getPrivate(),
                KeyUtil.toPublicKey(Base64.getDecoder().decode(clientKey), "EC"), 32);
        JSONObject payload = new JSONObject(request);
        assertEquals("{\"familyId\":7}", new String(aes(Cipher.DECRYPT_MODE, key,
                Base64.getDecoder().decode(payload.getString("iv")),
                Base64.getDecoder().decode(payload.getString("data")))));

        byte[] iv = new byte[16];
        iv[3] = 9;
        String reply = new JSONObject()
                .put("iv", Base64.getEncoder().encodeToString(iv))
                .put("data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, iv, "{\"code\":0}".getBytes())))
                .toString();
        assertEquals("{\"code\":0}", session.decrypt(reply, "scene"));
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
