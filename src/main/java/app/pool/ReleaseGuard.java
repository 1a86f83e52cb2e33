package app.pool;

import androidx.annotation.NonNull;

/**
 * Helper class that allows for opt-in runtime support (think StrictMode) for stricter correctness
 * guarantees around pooled objects.
 */
public abstract class ReleaseGuard {

    /**
     * Private constructor: ActiveGuard is the only subclass, and create is the only way to get
     * one.
     */
    private ReleaseGuard() {
    }

    @NonNull
    public static ReleaseGuard create() {
        return new ActiveGuard();
    }

    /**
     * Sets whether or not the object is currently in a pool.
     */
    abstract void setReleased(boolean released);

    /**
     * Checks that the object is not in a pool, and will throw if it is.
     *
     * @throws IllegalStateException Thrown if the object is in a pool.
     */
    public abstract void checkReleased();

    private static class ActiveGuard extends ReleaseGuard{
        /**
         * volatile, so a release on one thread is seen by checkReleased on another.
         */
        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        /**
         * Checks that the object is not in a pool, and will throw if it is.
         *
         * @throws IllegalStateException Thrown if the object is in a pool.
         */
        @Override
        public void checkReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
