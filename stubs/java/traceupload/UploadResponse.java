// Stand-in for the trace-log SDK's upload response: the HTTP status and the body the server sent.
package traceupload;

public class UploadResponse {
    public final int statusCode;
    public final String message;

    public UploadResponse(int statusCode) {
        this(statusCode, "");
    }

    public UploadResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UploadResponse{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
