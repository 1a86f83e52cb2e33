// Stand-in for the account SDK's (msp) internal result callback.
package com.heytap.msp.sdk.base.callback;

public interface InternalCallback<T> {
    void callback(T result);
}
