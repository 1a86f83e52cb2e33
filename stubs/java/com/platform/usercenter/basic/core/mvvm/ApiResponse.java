// Stand-in for the account platform library (basic.core.mvvm): the outcome of one HTTP call (code, body or error
// message), as a LiveData call adapter hands it on.
package com.platform.usercenter.basic.core.mvvm;

import retrofit2.Response;

public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        this.code = 500;
        this.body = null;
        this.errorMessage = error == null ? "unknown error" : String.valueOf(error.getMessage());
    }

    public ApiResponse(Response<T> response) {
        this.code = response.code();
        if (response.isSuccessful()) {
            this.body = response.body();
            this.errorMessage = null;
        } else {
            this.body = null;
            String message = response.message();
            this.errorMessage = message == null || message.isEmpty() ? "HTTP " + response.code() : message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
