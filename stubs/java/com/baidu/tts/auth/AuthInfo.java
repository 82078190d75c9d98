/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), a device engine no registry serves: the result of the
 * engine's own authorisation; an error when it failed, null when it passed.
 */
package com.baidu.tts.auth;

public class AuthInfo {
    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
