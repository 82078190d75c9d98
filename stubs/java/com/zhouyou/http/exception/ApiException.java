/*
 * Stand-in for RxEasyHttp's ApiException (com.zhouyou.http), which no registry serves: a failed request,
 * with the cause's message and a code (the HTTP status, or 1002 when the network failed).
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
