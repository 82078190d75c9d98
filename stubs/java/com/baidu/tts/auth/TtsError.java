/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), a device engine no registry serves: why authorisation failed.
 */
package com.baidu.tts.auth;

public class TtsError {
    private final String detailMessage;

    public TtsError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
