/*
 * Stand-in for RxEasyHttp's ApiException (com.zhouyou.http), which no registry serves: a failed request,
 * with the cause's message.
 */
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    /**
     * This stub drops code; RxEasyHttp's ApiException keeps it for getCode().
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
    }
}
