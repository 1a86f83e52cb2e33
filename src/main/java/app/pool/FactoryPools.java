package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for generating commonly used {@link Pool} implementations.
 *
 * <p>This class provides a few methods for creating commonly used resource pools.
 */
public final class FactoryPools {
    /**
     * One shared stateless instance that noOpResetter hands out for any T.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object obj) {
            // Do nothing.
        }
    };

    /**
     * An interface to implement for objects to participate in the pool and potentially opt-in to
     * stricter correctness checks when moving the object into and out of the pool.
     */
    public interface Poolable {
        /**
         * Returns an {@link ReleaseGuard} instance for this object.
         */
        @NonNull
        ReleaseGuard getReleaseGuard();
    }

    /**
     * An interface to ensure that objects return to pools in a reset state.
     *
     * @param <T> The type of object in the pool.
     */
    public interface Resetter<T> {
        /**
         * Resets the data in the object so it can be reused.
         *
         * @param object The object to reset.
         */
        void reset(@NonNull T object);
    }

    /**
     * An interface for creating objects that can be used in an ObjectPool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        /**
         * Create a new object of type T.
         *
         * @return The new object.
         */
        T create();
    }

    /**
     * Utility method for wrapping an existing {@link Pool} with {@link Poolable} objects,
     * see {@code newPool}.
     *
     * @param pool    An Pool implementation.
     * @param factory {@link FactoryPools.Factory} for producing new {@link FactoryPools.Poolable} items.
     * @param <T>     The type of object the pool will hold.
     * @return A {@link Pool} that pulls items from the given {@link Pool} and marks
     * {@link FactoryPools.Poolable} items as not released before they are returned.
     */
    @NonNull
    private static <T extends Poolable> Pool<T> wrapPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable items need no data reset. ResettingPool still flips their ReleaseGuard on
        // acquire and release.
        return FactoryPools.newPool(pool, factory, FactoryPools.noOpResetter());
    }

    /**
     * Returns a new {@link Pool} implementation.
     *
     * @param pool    the {@link Pool} to use to store recycled objects internally.
     * @param factory the {@link FactoryPools.Factory} to use to create new objects when the cache is empty.
     * @param resetter an object that will be called to reset an object when it is released to the pool.
     * @param <T>     The type of object that will be stored in the {@link Pool}.
     * @return A new {@link Pool} that will obey any requirements of the given {@link FactoryPools.Factory}/
     * {@link FactoryPools.Resetter}.
     */
    @NonNull
    private static <T> Pool<T> newPool(
            @NonNull Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new ResettingPool<T>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds because reset ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Returns a thread safe {@link Pool} of {@link Poolable} objects.
     *
     * @param   <T> The type of T to pool.
     * @param size The maximum number of instances the pool will hold.
     * @param factory The factory to use to create new instances.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // SynchronizedPool makes acquire and release thread-safe. size caps only the idle
        // instances kept, not how many the factory may create.
        return wrapPool(new SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a new {@link Pool} of {@link List}s with a
     * maximum size 20, which clears {@link List}s when they are released to the pool.
     *
     * @param <T> The type of objects the pool will hold.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPool() {
        return createListPool(20);
    }

    /**
     * Returns a new {@link Pool} of {@link List}s, which clears {@link List}s when
     * they are released to the pool.
     *
     * @param <T> The type of objects the pool will hold.
     * @param size The maximum number of lists the pool will hold.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPool(int size) {
        // Lists are cleared on release, so the next acquirer always gets an empty list.
        return newPool(new SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * A {@link Pool} implementation that delegates creation to a {@link FactoryPools.Factory} if the
     * inner Pool fails to return an instance, and resets released objects with a {@link FactoryPools.Resetter}.
     *
     * @param <T> The type of object to store in the pool.
     */
    private static final class ResettingPool<T> implements Pool<T> {
        /**
         * acquire falls back to the factory when the inner pool is empty, so it returns null only
         * if the factory does.
         */
        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                      @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The tag check skips building the message unless verbose logging is enabled for
                // FactoryPools.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Marked not released so checkReleased passes while the caller holds the object.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseGuard().setReleased(false /*released*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T o) {
            // Marked released and reset even when the inner pool is full, drops the object and
            // returns false.
            if (o instanceof Poolable) {
                ((Poolable) o).getReleaseGuard().setReleased(true /*released*/);
            }
            resetter.reset(o);
            return pool.release(o);
        }
    }
}
