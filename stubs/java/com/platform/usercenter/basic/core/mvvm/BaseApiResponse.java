// Stand-in for the account platform library (basic.core.mvvm): turns an HTTP call's ApiResponse into the server's
// CoreResponse (an HTTP failure becomes an error response with the HTTP code and message).
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public abstract class BaseApiResponse<T> {
    protected abstract LiveData<ApiResponse<CoreResponse<T>>> createCall();

    public LiveData<CoreResponse<T>> asLiveData() {
        MediatorLiveData<CoreResponse<T>> result = new MediatorLiveData<>();
        LiveData<ApiResponse<CoreResponse<T>>> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response != null && response.isSuccessful() && response.body != null) {
                result.setValue(response.body);
            } else {
                result.setValue(CoreResponse.error(response == null ? 500 : response.code,
                        response == null ? "no response" : response.errorMessage, null));
            }
        });
        return result;
    }
}
