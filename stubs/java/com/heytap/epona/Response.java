// Stand-in for the phone maker's IPC router (com.heytap.epona): the answer of a component.
package com.heytap.epona;

import android.os.Bundle;

public final class Response {
    private final boolean successful;
    private final String message;
    private final Bundle bundle;

    private Response(boolean successful, String message, Bundle bundle) {
        this.successful = successful;
        this.message = message;
        this.bundle = bundle;
    }

    public static Response newResponse(Bundle bundle) {
        return new Response(true, null, bundle != null ? bundle : new Bundle());
    }

    public static Response errorResponse(String message) {
        return new Response(false, message, new Bundle());
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
