/*
 * Observable base type carrying a key fixed at construction; subclasses supply the emissions.
 */
package app.keyed;

import io.reactivex.rxjava3.core.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {

    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }

}
