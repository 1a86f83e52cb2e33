// Stand-in for the health data engine SDK (com.heytap.databaseengine): the answer callback of its
// calls; exactly one of the two methods is called.
package com.heytap.databaseengine.apiv2;

public interface HResponse<T> {
    void onSuccess(T result);

    void onFailure(int errorCode);
}
