// Stand-in for the account platform library (basic.core.mvvm): runs a request and reports it as Resource: LOADING,
// then SUCCESS with the data or ERROR with the server's code and message.
package com.platform.usercenter.basic.core.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;

public class BaseNetworkBound<T> {
    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    public BaseNetworkBound(BaseProtocolNoTokenHandle<T> protocol) {
        result.setValue(Resource.loading(null));
        LiveData<CoreResponse<T>> call = protocol.call();
        result.addSource(call, response -> {
            result.removeSource(call);
            if (response != null && response.isSuccess()) {
                result.setValue(Resource.success(response.getData()));
            } else if (response == null) {
                result.setValue(Resource.error(500, "no response", null));
            } else {
                result.setValue(Resource.error(response.getCode(), response.getMessage(), response.getData()));
            }
        });
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }
}
