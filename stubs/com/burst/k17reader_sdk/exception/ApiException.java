// Working replacement for the 17K book-source SDK: a failed request (reply code, or HTTP status, or -1).
package com.burst.k17reader_sdk.exception;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
