package app.keyed;

import io.reactivex.rxjava3.core.e_2;

/**
 * The key is set once at construction and is visible package-wide.
 */
public abstract class KeyedObservable<K, T> extends e_2<T> {

    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }

}
