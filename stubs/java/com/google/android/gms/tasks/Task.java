// Stand-in for Google Play services' task API (com.google.android.gms.tasks): the result of an
// asynchronous call. The stand-in's tasks are made finished (Tasks.forResult / forException); a
// listener added to one is called on the main thread, as Play services calls it.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
