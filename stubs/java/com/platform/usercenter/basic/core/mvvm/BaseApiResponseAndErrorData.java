// Stand-in for the account platform library (basic.core.mvvm): as BaseApiResponse for answers with typed error data;
// parseCoreResponse maps the answer to a CoreResponse (null: an error response).
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public abstract class BaseApiResponseAndErrorData<T, E> {
    protected abstract LiveData<ApiResponse<CoreResponseAndError<T, E>>> createCall();

    protected abstract CoreResponse<T> parseCoreResponse(CoreResponseAndError<T, E> response);

    public LiveData<CoreResponse<T>> asLiveData() {
        MediatorLiveData<CoreResponse<T>> result = new MediatorLiveData<>();
        LiveData<ApiResponse<CoreResponseAndError<T, E>>> call = createCall();
        result.addSource(call, response -> {
            result.removeSource(call);
            CoreResponse<T> parsed = null;
            if (response != null && response.isSuccessful()) {
                parsed = parseCoreResponse(response.body);
            }
            if (parsed == null) {
                parsed = CoreResponse.error(response == null ? 500 : response.code,
                        response == null || response.errorMessage == null ? "request failed" : response.errorMessage, null);
            }
            result.setValue(parsed);
        });
        return result;
    }
}
