/*
 * Stand-in for the Baidu TTS SDK (com.baidu.tts), a device engine no registry serves: an error the engine reports.
 */
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
