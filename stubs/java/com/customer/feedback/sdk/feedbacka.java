// Stand-in for the phone maker's feedback SDK (com.customer.feedback.sdk): holds the callback
// (field f) that receives the requests the feedback page makes of the app.
package com.customer.feedback.sdk;

import com.customer.feedback.sdk.model.RequestData;

import java.util.List;

public final class feedbacka {
    public interface RequestCallback {
        void onRequestMade(List<RequestData> requests);
    }

    public static volatile RequestCallback f;

    private feedbacka() {
    }
}
