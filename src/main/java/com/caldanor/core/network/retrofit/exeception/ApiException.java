package com.caldanor.core.network.retrofit.exeception;

/**
 * A failed request as ApiCallback delivers it: code is the HTTP status for HTTP errors, else one
 * of the codes below; message is shown to the user.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public int code;
    public String message;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + message + "}";
    }
}
