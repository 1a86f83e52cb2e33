// Stand-in for the account platform library (basic.core.mvvm): a request that needs no sign-in token handling.
package com.platform.usercenter.basic.core.mvvm.protocol;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;

public abstract class BaseProtocolNoTokenHandle<T> {
    protected abstract LiveData<CoreResponse<T>> createCall();

    public LiveData<CoreResponse<T>> call() {
        return createCall();
    }
}
