// Stand-in for Vivo push's register result (code 0 = success, and the token).
package pushregister;

public class RegisterResult {
    private final int code;
    private final String token;

    public RegisterResult(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
