/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK, which no registry serves: a plain stand-in whose loads report "no ad".
 */
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return "code=" + code + ",message=" + message; }
}
