/*
 * Keeps one session's per-scene symmetric keys, pending negotiation inputs and exportable crypto
 * configs in memory, and wipes them when a main-thread timer fires. startSession arms that timer
 * and merges in negotiation data. encrypt and decrypt get a key through getKey. For renewable
 * scenes that key comes from a fresh negotiation in the SceneStore, and for other scenes from a
 * per-session cache filled by KeyAgreement. Each successful encrypt also records the scene's RSA
 * or EC config, which exportConfigs turns into JSON. Once expired, encrypt, decrypt and export
 * throw until startSession resets the flag.
 */
package app.crypto;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.allawn.cryptography.EncryptException;
import com.allawn.cryptography.entity.CryptoConfig;
import com.allawn.cryptography.entity.CryptoParameters;
import com.allawn.cryptography.entity.EcCryptoConfig;
import com.allawn.cryptography.entity.EcKeyInfo;
import com.allawn.cryptography.entity.EncryptAlgorithmEnum;
import com.allawn.cryptography.entity.EncryptEnum;
import com.allawn.cryptography.entity.EncryptedPayload;
import com.allawn.cryptography.entity.NegotiationAlgorithmEnum;
import com.allawn.cryptography.entity.NegotiationData;
import com.allawn.cryptography.entity.RsaCryptoConfig;
import com.allawn.cryptography.entity.SceneConfig;
import com.allawn.cryptography.entity.SceneKey;
import com.allawn.cryptography.exception.InvalidAlgorithmException;
import com.allawn.cryptography.exception.InvalidArgumentException;
import com.allawn.cryptography.exception.SceneNotFoundException;
import com.allawn.cryptography.exception.SessionExpiredException;

import scenestore.SceneStore;
import keystore.KeyCache;
import cryptoutil.KeyAgreement;
import cryptoutil.KeyUtil;
import cryptoutil.Base64Codec;
import cryptoutil.ConfigJson;
import cryptoutil.PayloadCodec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import cipher.CipherUtil;

public class SceneSession {

    /**
     * 超时时间秒，默认为60秒
     */
    private int timeoutSeconds = 60;

    /**
     * 此会话创建时的存储对象，包含对应的应用场景信息。
     */
    @NonNull
    private final SceneStore sceneStore;

    /**
     * 内存缓存，缓存密钥，在超时时或销毁时擦除
     */
    @NonNull
    private final KeyCache keyStore;

    /**
     * 加解密所需的配置信息存储
     */
    @NonNull
    private final Map<String, CryptoConfig> cryptoConfigs;

    /**
     * 待使用的密钥协商内容
     */
    @NonNull
    private final Map<String, NegotiationData> pendingNegotiations;

    /*
     * 超时时执行的任务
     */
    private Runnable timeoutTask;
    // 超时Handler
    private Handler handler;
    // 会话是否过期
    private boolean expired;

    /**
     * The timeout is only read when startSession posts the timer, so changing it takes effect from
     * the next startSession. A value of 0 expires as soon as the main looper gets to the task.
     */
    public SceneSession(SceneStore store, int timeoutSeconds) {
        this.sceneStore = store;
        this.keyStore = new KeyCache();
        this.cryptoConfigs = new HashMap<>();
        this.pendingNegotiations = new HashMap<>();
        // 设置超时时间
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * 清理缓存
     */
    private void clearCaches() {
        // Called by both expire and cancelTimeout. Emptying cryptoConfigs means exportConfigs
        // fails for every scene until encrypt runs again.
        this.keyStore.clear();
        this.cryptoConfigs.clear();
        this.pendingNegotiations.clear();
    }

    // 通过密钥协商的方式生成对应场景的密钥
    private SceneKey generateKey(String scene)
            throws SceneNotFoundException, InvalidAlgorithmException, InvalidKeyException, InvalidKeySpecException, InvalidArgumentException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, EncryptException {
        // 场景配置
        SceneConfig config = sceneStore.getSceneConfig(scene);
        // 待使用的密钥协商内容
        NegotiationData value = pendingNegotiations.get(scene);
        // value is null when startSession supplied no data for this scene or the maps have been
        // cleared since.
        return KeyAgreement.generateKey(config, value);
    }

    /**
     * 从缓存或更新算法中加载密钥。
     *
     * @param scene    场景名称
     * @param forStage 加密(1)或解密(2)阶段
     * @return 场景的对称密钥，包含密钥值和算法定义
     */
    @NonNull
    private SceneKey getKey(@NonNull String scene, int forStage)
            throws SceneNotFoundException, InvalidAlgorithmException, InvalidKeyException, InvalidKeySpecException, InvalidArgumentException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, EncryptException {
        SceneConfig config = getSceneConfig(scene);
        // Renewable scenes bypass the session's key cache. Each call goes to
        // sceneStore.negotiateKey and consumes the pending data, so a second call before a new
        // startSession passes null.
        if (config.isKeyRenewable()) {
            // 刷新密钥协商内容
            NegotiationData pending = pendingNegotiations.remove(scene);
            return sceneStore.negotiateKey(scene, forStage, pending);
        }

        // Non-renewable scenes go through the session's key cache instead.
        return loadKey(scene, forStage);
    }

    /**
     * 从缓存或密钥协商算法中加载对称密钥，生成的密钥会被缓存
     *
     * @param scene    场景名称
     * @param forStage 加密(1)或解密(2)阶段
     * @return 从缓存或密钥协商算法中获得的密钥
     */
    @NonNull
    private SceneKey loadKey(@NonNull String scene, int forStage)
            throws SceneNotFoundException, InvalidAlgorithmException, InvalidKeyException, InvalidKeySpecException, InvalidArgumentException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, EncryptException {
        SceneKey key = (SceneKey) keyStore.get(scene);
        if (null == key) {
            // 解密阶段不生成新密钥
            if (2 == forStage) {
                throw new InvalidKeySpecException("The key is not generated in scene(" + scene + ")");
            }

            // Only the encrypt stage reaches this, so a non-renewable scene's key is created
            // lazily on its first encrypt.
            key = generateKey(scene);

            // 放进缓存
            keyStore.put(key);
        }
        return key;
    }

    // 缓存过期
    private void expire() {
        expired = true;
        // Runs on the main looper when the timer fires. Setting expired makes later encrypt,
        // decrypt and export calls fail instead of silently working from empty caches.
        clearCaches();
    }

    /**
     * 启动会话并在指定的时间后自动销毁(如果需要取消超时，可用 {@link SceneSession#cancelTimeout()}
     * 函数取消超时销毁)，销毁后, 加解密的对称密钥将被擦除，密钥擦除后, 通过此会话生成的加密负载将无法继续解密出文字。
     *
     * @param pendingNegotiations 新的密钥协商内容，可为null
     */
    public void startSession(Map<String, NegotiationData> pendingNegotiations) {
        // 重置过期状态
        expired = false;

        // 如果之前已设置超时，先取消之前的超时
        if (null != this.handler && null != this.timeoutTask) {
            // Removing the earlier task first keeps at most one expiry pending, so calling
            // startSession again restarts the countdown instead of adding a second one.
            handler.removeCallbacks(this.timeoutTask);
        }

        // 初始化超时器
        if (null == handler) {
            // Bound to the main looper, so expire runs on the main thread whichever thread starts
            // the session.
            this.handler = new Handler(Looper.getMainLooper());
        }

        if (null == timeoutTask) {
            // The same Runnable is kept so removeCallbacks can find it later. The delay posted
            // below is timeoutSeconds * 1000 milliseconds, e.g. 60 seconds gives 60000.
            timeoutTask = this::expire;
        }

        // 启动超时任务，到时间后，密钥将被擦除
        // 相当于启动计时器
        handler.postDelayed(timeoutTask, timeoutSeconds * 1000);

        // 更新密钥协商内容
        if (null != pendingNegotiations) {
            // putAll merges the new data: entries for the listed scenes replace older ones, and
            // other scenes keep what they had.
            this.pendingNegotiations.putAll(pendingNegotiations);
        }
    }

    /**
     * 解密
     *
     * @param encrypted 密文
     * @param scene     场景名称
     * @return 明文
     * @throws EncryptException 加解密异常
     */
    @NonNull
    public String decrypt(String encrypted, String scene) throws EncryptException {
        // Checked failures listed in the catch are rethrown wrapped in EncryptException. An
        // EncryptException from key lookup or the cipher passes through unchanged.
        try {
            // The check comes first, so nothing is decoded or looked up once the session has timed
            // out.
            if (expired) {
                throw new SessionExpiredException();
            }

            // The encoded string carries both ciphertext and IV, in the form PayloadCodec.encode
            // produces in encrypt.
            EncryptedPayload payload = PayloadCodec.decode(encrypted);

            byte[] data = payload.getData();
            byte[] iv = payload.getIv();

            // 获取密钥
            SceneKey key = getKey(scene, 2);
            // Stage 2 makes a missing non-renewable key fail in loadKey rather than be generated.
            String keyString = key.getKey();

            EncryptAlgorithmEnum method = key.getAlgorithm();

            // 仅支持AES算法
            if (EncryptEnum.AES != method.getAlgorithm()) {
                throw new InvalidAlgorithmException(method.getAlgorithm().name());
            }

            // The cipher method comes from the key's algorithm definition. The stored key text is
            // Base64-decoded into an AES SecretKey, and the IV is taken from the payload.
            CryptoParameters parameters =
                    new CryptoParameters.Builder()
                            .setAlgorithm(CryptoParameters.AlgorithmEnum.getAlgorithm(method.getMethod()))
                            .setData(data)
                            .setKey(KeyUtil.toSecretKey(Base64Codec.decode(keyString), "AES"))
                            .setIv(iv)
                            .build();
            // 执行解密服务
            byte[] deData = CipherUtil.decrypt(parameters);

            // 获取解密结果
            return new String(deData);
        } catch (InvalidArgumentException
                | InvalidKeySpecException
                | JSONException
                | SceneNotFoundException
                | InvalidAlgorithmException
                | NoSuchAlgorithmException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | SessionExpiredException e) {
            // 抛出异常
            throw new EncryptException(e);
        }
    }

    /**
     * 加密
     *
     * @param raw   需要加密的字符串
     * @param scene 场景名称
     * @return 密文
     * @throws EncryptException 加解密异常
     */
    @NonNull
    public String encrypt(String raw, String scene) throws EncryptException {
        try {
            if (expired) {
                throw new SessionExpiredException();
            }

            // The config is fetched here as well as inside getKey, because its negotiation
            // algorithm, public key and signature are needed after encryption.
            SceneConfig sc = getSceneConfig(scene);

            // 获取密钥
            SceneKey key = getKey(scene, 1);
            // Stage 1 lets a non-renewable scene's key be generated and cached on first use.
            String keyStr = key.getKey();

            EncryptAlgorithmEnum method = key.getAlgorithm();

            // 仅支持AES算法
            if (EncryptEnum.AES != method.getAlgorithm()) {
                throw new InvalidAlgorithmException(method.getAlgorithm().name());
            }

            // Both this and the decrypt result use the platform default charset, so the text
            // round-trips on the same platform.
            byte[] dataBytes = raw.getBytes();
            CryptoParameters parameters =
                    new CryptoParameters.Builder()
                            .setAlgorithm(CryptoParameters.AlgorithmEnum.getAlgorithm(method.getMethod()))
                            .setData(dataBytes)
                            .setKey(KeyUtil.toSecretKey(Base64Codec.decode(keyStr), "AES"))
                            .build();

            // 执行加密算法
            EncryptedPayload payload = CipherUtil.encrypt(parameters);

            // The IV is produced by the cipher call rather than supplied here. It is packed
            // together with the ciphertext so decrypt can recover it.
            byte[] iv = payload.getIv();
            String encrypted = PayloadCodec.encode(payload.getData(), iv);

            // 处理加密配置
            NegotiationAlgorithmEnum negotiationAlgo = sc.getNegotiationAlgorithm();
            // 更新配置数据
            if (NegotiationAlgorithmEnum.RSA == negotiationAlgo) {
                // For RSA, the symmetric key text is encrypted with the scene's public key, and
                // that result is stored as the source key in the config.
                String sourcePublicKeyString =
                        KeyAgreement.encryptKey(key.getKey(), sc.getNegotiationAlgorithm(), sc.getPublicKey());

                String targetPublicKeyString = key.getTargetPublicKey();
                String sig = sc.getSignature();
                cryptoConfigs.put(scene, new RsaCryptoConfig(sourcePublicKeyString, targetPublicKeyString, sig));
            } else if (NegotiationAlgorithmEnum.EC == negotiationAlgo) {
                // For EC the cast expects the key to carry EcKeyInfo. Its public key and its
                // encrypted private key with IV go into the config instead of the symmetric key.
                EcKeyInfo ecKey = (EcKeyInfo) key.getKeyInfo();
                String publicKeyString = ecKey.getPublicKey();
                String targetPublicKeyString = key.getTargetPublicKey();
                String sig = sc.getSignature();
                String encryptPrivateKey = ecKey.getEncryptedPrivateKey();
                String privateKeyIV = ecKey.getPrivateKeyIv();
                cryptoConfigs.put(
                        scene,
                        new EcCryptoConfig(
                                publicKeyString,
                                targetPublicKeyString,
                                sig,
                                encryptPrivateKey,
                                privateKeyIV));
            } else {
                // Any other negotiation algorithm fails after the ciphertext is made: nothing is
                // returned and no config is stored, but a renewable scene's pending data has
                // already been consumed.
                throw new InvalidAlgorithmException(negotiationAlgo.name());
            }

            // Every successful encrypt overwrites the scene's config, so an export reflects the
            // key of that scene's latest encryption.
            return encrypted;
        } catch (SceneNotFoundException
                | NoSuchAlgorithmException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | InvalidAlgorithmException
                | InvalidKeySpecException
                | JSONException
                | SessionExpiredException
                | InvalidArgumentException e) {
            throw new EncryptException(e);
        }
    }

    @NonNull
    public String exportScenes(@NonNull String... scenes) throws EncryptException {
        // Varargs form of exportConfigs. A call with no names exports an empty map.
        return exportConfigs(Arrays.asList(scenes));
    }

    /**
     * 导出场景密钥数据
     *
     * @param sceneNames 需要导出的场景列表
     * @return JSON格式的配置数据
     * @throws EncryptException 必须捕获并处理的异常
     */
    @NonNull
    public String exportConfigs(@NonNull Collection<String> sceneNames) throws EncryptException {
        try {
            if (expired) {
                throw new SessionExpiredException();
            }
            // Duplicate scene names collapse into one map entry.
            Map<String, CryptoConfig> targetCrypt = new HashMap<>();
            for (String scene : sceneNames) {
                CryptoConfig sc = cryptoConfigs.get(scene);
                if (sc == null) {
                    // A scene not encrypted in this session, or cleared since, aborts the whole
                    // export. This NullPointerException is thrown only so the catch below wraps it
                    // in EncryptException.
                    throw new NullPointerException(
                            "scene(" + scene + ") not found in cryptoConfigs.");
                }
                targetCrypt.put(scene, sc);
            }

            return ConfigJson.toJson(targetCrypt);
        } catch (NullPointerException | JSONException | SessionExpiredException e) {
            throw new EncryptException(e);
        }
    }

    /**
     * 取消自动销毁并清除缓存
     *
     * @return 是否取消成功
     */
    public boolean cancelTimeout() {
        // An expired session has no pending timer left, so false is returned and nothing changes.
        if (expired) {
            return false;
        }

        // handler and timeoutTask stay null until startSession runs, so there may be nothing to remove.
        if (null != handler && null != timeoutTask) {
            handler.removeCallbacks(timeoutTask);
        }

        // 清除缓存
        clearCaches();

        // expired stays false, so the session stays usable, but it starts again from the caches
        // just cleared and no timer will wipe them until startSession runs.
        return true;
    }

    private SceneConfig getSceneConfig(String scene) throws SceneNotFoundException {
        return sceneStore.getSceneConfig(scene);
    }
}
