/*
 * Holds one process-wide SceneStore, built from the scene configs passed to the first init call,
 * and uses it to hand out and check sessions. init must run before getSession or verifySession,
 * because until then store is still null.
 */
package app.crypto;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.allawn.cryptography.entity.SceneConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import scenestore.SceneStore;

/**
 * 负责处理框架内的安全逻辑
 */
public class CryptoManager {

    private static final Object lock = new Object();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @SuppressLint("StaticFieldLeak")
    private static CryptoManager instance;

    private SceneStore store;

    private CryptoManager() {}

    private static CryptoManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new CryptoManager();
            }
        }
        // The instance is assigned at most once, inside the lock, so reading it after the lock is
        // released always gives that same object.
        return instance;
    }

    /**
     * 注册应用场景，只生效一次
     *
     * @param context 上下文
     * @param configs 场景配置列表
     */
    public static void init(@NonNull Context context, @NonNull List<SceneConfig> configs) {
        // 注册过后不再注册
        if (initialized.getAndSet(true)) {
            // Every call after the first returns here, so configs passed in later calls are
            // ignored and the existing store is kept.
            return;
        }
        // 生成密钥缓存类
        getInstance().createSession(context, configs);
    }

    public static SceneSession getSession() {
        // 创建一次会话
        return getInstance().store.newSession(null);
    }

    private void createSession(Context context, List<SceneConfig> configs) {
        store = new SceneStore(context, configs, 60);
    }

    // 校验一次会话
    public static boolean verifySession(SceneSession session) {
        return getInstance().store.checkSession(session);
    }
}
