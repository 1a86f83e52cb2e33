// Stand-in for Google Play services' task API (com.google.android.gms.tasks), which the FCM push
// provider uses and no registry here serves: called once a task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
