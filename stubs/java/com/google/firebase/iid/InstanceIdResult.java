// Stand-in for Firebase's instance id (com.google.firebase.iid), which the FCM push provider uses:
// the app instance's id and its push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
