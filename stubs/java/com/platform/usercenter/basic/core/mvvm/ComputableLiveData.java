// Stand-in for the account platform library (basic.core.mvvm): a value computed on a background
// thread when its LiveData first becomes active (and again after invalidate).
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ComputableLiveData<T> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final AtomicBoolean invalid = new AtomicBoolean(true);
    private final Holder liveData = new Holder();

    private final class Holder extends LiveData<T> {
        @Override
        protected void onActive() {
            refresh();
        }

        void publish(T value) {
            postValue(value);
        }
    }

    protected abstract T compute();

    public LiveData<T> getLiveData() {
        return liveData;
    }

    public void invalidate() {
        invalid.set(true);
        if (liveData.hasActiveObservers()) {
            refresh();
        }
    }

    private void refresh() {
        if (invalid.compareAndSet(true, false)) {
            EXECUTOR.execute(() -> liveData.publish(compute()));
        }
    }
}
