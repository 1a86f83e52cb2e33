/*
 * Maps key ids to KeyEntity objects. Every operation runs under one lock, so the check and delete
 * in remove happen as one step.
 */
package keystore;

import com.allawn.cryptography.entity.KeyEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyCache {
    private final Object lock = new Object();
    private final Map<String, KeyEntity> keys = new ConcurrentHashMap<>();

    public void put(KeyEntity key) {
        synchronized (lock) {
            this.keys.put(key.getId(), key);
        }
    }

    public void clear() {
        synchronized (lock) {
            this.keys.clear();
        }
    }

    public KeyEntity get(String id) {
        synchronized (lock) {
            return this.keys.get(id);
        }
    }

    public void remove(KeyEntity key) {
        synchronized (lock) {
            // Removes the entry only when the cached object is this exact instance, so removing a
            // stale key leaves a newer entry with the same id in place.
            if (this.keys.get(key.getId()) == key) {
                this.keys.remove(key.getId());
            }
        }
    }
}
